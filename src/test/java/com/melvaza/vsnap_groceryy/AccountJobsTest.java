package com.melvaza.vsnap_groceryy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melvaza.vsnap_groceryy.Activity.HomeScreen;
import com.melvaza.vsnap_groceryy.Activity.LoginActivty;
import com.melvaza.vsnap_groceryy.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

    @Test
    public void firstLaunchChoosesCountryThenShowsLogin() {
        SplashScreen splash = launchAndChooseCountry(0);
        LoginActivty login = next(splash);
        assertEquals(LoginActivty.class, login.getClass());
    }

    @Test
    public void logInOpensHomeScreen() {
        HomeScreen home = logIn(1);
        assertEquals(HomeScreen.class, home.getClass());
    }
}
