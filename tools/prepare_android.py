#!/usr/bin/env python3
"""Build step between Maven and Android: unpacks the AARs Maven copied, puts their classes on the
class paths, makes R and the resource package with Debian's aapt, and writes the file that tells
Robolectric where the manifest and resources are.

usage: prepare_android.py PROJECT_DIR BUILD_DIR FRAMEWORK_RES_APK

Debian's aapt (Android 10) can't read some newer resource forms in the AARs, so their res is copied
and patched first: -v30+ folders are skipped, <macro> is expanded, <id name> becomes <item type="id">,
format= is dropped on android: attrs of styleables, "@id/ becomes "@+id/ outside values, a percent
<dimen> becomes a fraction item, and an android:X attribute unknown to API 29 becomes a local attr
android_X in styleables and is dropped elsewhere.
"""
import os, re, shutil, subprocess, sys, zipfile

project, build, framework = sys.argv[1:4]
APP_PACKAGE = 'com.prilavia.bpass'


def framework_attrs():
    out = subprocess.run(['aapt', 'd', 'resources', framework], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/([A-Za-z0-9_]+)', out))


def unpack(aar_dir, into_dir, classes_dir):
    """Unzips each AAR into into_dir/NAME and its classes.jar and libs/*.jar into classes_dir."""
    unpacked = []
    if not os.path.isdir(aar_dir):
        return unpacked
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        src = os.path.join(aar_dir, name)
        dest = os.path.join(into_dir, name[:-4])
        stamp = os.path.join(dest, '.stamp')
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
            open(stamp, 'w').close()
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if (entry.endswith('.class') and not entry.startswith('META-INF/')) or entry.endswith('.kotlin_module'):
                            z.extract(entry, classes_dir)
        unpacked.append(dest)
    return unpacked


QUALIFIER_V = re.compile(r'-v(\d+)(?:-|$)')


def patch_res(src_res, dest_res, known):
    macros = {}
    for folder in os.listdir(src_res):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src_res, folder)):
                text = open(os.path.join(src_res, folder, f), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for folder in os.listdir(src_res):
        v = QUALIFIER_V.search(folder)
        if v and int(v.group(1)) >= 30:
            continue
        sdir = os.path.join(src_res, folder)
        ddir = os.path.join(dest_res, folder)
        os.makedirs(ddir, exist_ok=True)
        for f in os.listdir(sdir):
            path = os.path.join(sdir, f)
            if not f.endswith('.xml'):
                shutil.copy(path, ddir)
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
                text = re.sub(r'(<attr name="android:[A-Za-z0-9_]+")\s+format="[^"]*"', r'\1', text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                # android attrs unknown to the framework: local attr in styleables, dropped in styles
                def styleable_attr(m):
                    return m.group(0) if m.group(1) in known else '<attr name="android_%s" format="float"/>' % m.group(1)
                text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', styleable_attr, text)
                text = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>',
                              lambda m: m.group(0) if m.group(1) in known else '', text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                              lambda m: m.group(0) if m.group(1) in known else '', text)
            open(os.path.join(ddir, f), 'w', encoding='utf-8').write(text)


def manifest_package(aar):
    m = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.exists(m):
        found = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read())
        if found:
            return found.group(1)
    return None


def main():
    known = framework_attrs()
    classes = os.path.join(build, 'classes')
    main_aars = unpack(os.path.join(build, 'aars', 'main'), os.path.join(build, 'aar'), classes)
    unpack(os.path.join(build, 'aars', 'test'), os.path.join(build, 'aar-test'), os.path.join(build, 'test-classes'))

    res_args, packages = [], []
    patched_root = os.path.join(build, 'aar-res')
    shutil.rmtree(patched_root, ignore_errors=True)
    for aar in main_aars:
        pkg = manifest_package(aar)
        res = os.path.join(aar, 'res')
        if pkg and pkg != APP_PACKAGE and os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(patched_root, os.path.basename(aar))
            patch_res(res, dest, known)
            res_args += ['-S', dest]
        if pkg and pkg != APP_PACKAGE and pkg not in packages:
            packages.append(pkg)

    gen = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(build, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(project, 'src', 'main', 'AndroidManifest.xml'),
           '-I', framework, '-S', os.path.join(project, 'src', 'main', 'res')] + res_args
    assets = os.path.join(project, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(packages), '-J', gen, '-F', apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')

    cfg_dir = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(project, 'src', 'main', 'AndroidManifest.xml')))
        f.write('android_resource_apk=%s\n' % os.path.abspath(apk))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
