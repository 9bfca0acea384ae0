#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in the initialize phase).

Maven puts no AAR on a class path and has no aapt, so this:
1. unpacks every AAR that copy-dependencies put in target/aars (jetifying the two libraries that
   still use android.support classes) and unzips their classes into target/classes;
2. makes one resource table with Debian's aapt from src/main/res, src/main/assets and the
   libraries' res (patched where aapt 1 can't read them), giving target/resources.ap_, R for the
   app and R for each library package with the final ids;
3. writes com/android/tools/test_config.properties, where Robolectric finds the manifest and
   resources.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
JETIFY = ('library-', 'hellocharts-library-')
PACKAGE = 'com.melvaza.vsnap_groceryy'


def unpack():
    base = os.path.join(T, 'aar')
    stamp = os.path.join(base, '.done')
    if os.path.exists(stamp):
        return
    shutil.rmtree(base, ignore_errors=True)
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    jet_cp = os.pathsep.join(glob.glob(os.path.join(T, 'jetifier', '*.jar')))
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        if name.startswith(JETIFY):
            out = os.path.join(T, 'aars-jetified', name + '.aar')
            os.makedirs(os.path.dirname(out), exist_ok=True)
            subprocess.run(['java', '-cp', jet_cp, os.path.join(ROOT, 'scripts', 'Jetify.java'), aar, out],
                           check=True)
            aar = out
        d = os.path.join(base, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(T, 'classes'))
        patch_res(os.path.join(d, 'res'))
    open(stamp, 'w').close()


def patch_res(res):
    """aapt 1 rejects some newer resource syntax: rewrite it to the older equivalent."""
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = text
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr [^>]*name="android:[^>]*>',
                         lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def symbols(path):
    out = {}
    for line in open(path):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        out[(typ, name)] = (kind, value)
    return out


def write_r(package, wanted, final, gen):
    by_type = {}
    for (typ, name) in wanted:
        by_type.setdefault(typ, []).append(name)
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name in sorted(by_type[typ]):
            kind, value = final[(typ, name)]
            lines.append('    public static %s %s = %s;' % (kind, name, value.replace('{', 'new int[] {')
                                                             if kind == 'int[]' else value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def resources():
    libs = []
    for d in glob.glob(os.path.join(T, 'aar', '*')):
        r_txt = os.path.join(d, 'R.txt')
        if os.path.isdir(os.path.join(d, 'res')) and os.path.exists(r_txt) and os.path.getsize(r_txt):
            libs.append(d)
    libs.sort(key=lambda d: -os.path.getsize(os.path.join(d, 'R.txt')))
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in libs:
        cmd += ['-S', os.path.join(d, 'res')]
    cmd += ['-A', os.path.join(ROOT, 'src', 'main', 'assets'), '-I', FRAMEWORK, '-J', gen,
            '--output-text-symbols', T, '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    final = symbols(os.path.join(T, 'R.txt'))
    wanted = {}
    for d in libs:
        package = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
        wanted.setdefault(package, set()).update(k for k in symbols(os.path.join(d, 'R.txt')) if k in final)
    for package, keys in wanted.items():
        if package != PACKAGE:
            write_r(package, keys, final, gen)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    unpack()
    resources()
    test_config()
