// Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId here): just the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
