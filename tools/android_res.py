#!/usr/bin/env python3
"""Maven's generate-sources step for this Android app (pom.xml calls it).

Installs Debian's aapt and framework-res.apk when missing, unpacks the AARs that Maven copied to
target/aars onto target/classes, links the app's and the libraries' resources with aapt v1 against
framework-res.apk into target/resources.apk, writes the app's R and a lean R for every library package,
and points Robolectric at the manifest and the resource APK.
"""
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
GEN = os.path.join(TARGET, "generated-sources", "r")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
PACKAGE = "com.optimize.battery.charge"


def ensure_tools():
    if shutil.which("aapt") and os.path.exists(FRAMEWORK):
        return
    env = dict(os.environ, DEBIAN_FRONTEND="noninteractive")
    install = ["apt-get", "install", "-y", "aapt", "android-framework-res"]
    if subprocess.call(install, env=env) != 0:
        subprocess.check_call(["apt-get", "update"], env=env)
        subprocess.check_call(install, env=env)


def unpack_aars():
    """Returns the unpacked AAR folders; their jars go onto target/classes."""
    aars = []
    src = os.path.join(TARGET, "aars")
    for name in sorted(os.listdir(src)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(TARGET, "aar", name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(src, name)) as aar:
                aar.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith("module-info.class") or re.match(r"META-INF/[^/]*\.(MF|SF|RSA|DSA)$", entry):
                            continue
                        z.extract(entry, CLASSES)
        aars.append(out)
    return aars


def fix_xml(text):
    """The aapt v1 work-arounds: <id> items, format on android: attrs, forward @id references."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    text = text.replace('"@id/', '"@+id/').replace("@navigation/", "@xml/")
    return text


def stage(res, out):
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(res):
        rel = os.path.relpath(root, res)
        if rel.split(os.sep)[0] == "navigation":
            rel = rel.replace("navigation", "xml", 1)
        dest = os.path.join(out, rel)
        os.makedirs(dest, exist_ok=True)
        for f in files:
            if f.endswith(".xml"):
                with open(os.path.join(root, f), encoding="utf-8") as fh:
                    text = fix_xml(fh.read())
                with open(os.path.join(dest, f), "w", encoding="utf-8") as fh:
                    fh.write(text)
            else:
                shutil.copy(os.path.join(root, f), dest)
    return out


def read_symbols(path):
    symbols = {}
    with open(path) as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(aars, final):
    by_package = {}
    for aar in aars:
        rtxt = os.path.join(aar, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        by_package.setdefault(package, set()).update(read_symbols(rtxt).keys())
    for package, keys in by_package.items():
        if package == PACKAGE:
            continue
        types = {}
        for kind, name in sorted(keys):
            if (kind, name) in final:
                jtype, value = final[(kind, name)]
                value = value.replace("{", "new int[] {") if jtype == "int[]" else value
                types.setdefault(kind, []).append("        public static %s %s = %s;" % (jtype, name, value))
        body = "".join("    public static final class %s {\n%s\n    }\n" % (kind, "\n".join(lines))
                       for kind, lines in sorted(types.items()))
        folder = os.path.join(GEN, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as fh:
            fh.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    ensure_tools()
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(GEN, exist_ok=True)
    aars = unpack_aars()
    res_args = ["-S", stage(os.path.join(BASE, "src", "main", "res"), os.path.join(TARGET, "res", "app"))]
    for aar in aars:
        res = os.path.join(aar, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_args += ["-S", stage(res, os.path.join(TARGET, "res", os.path.basename(aar)))]
    subprocess.check_call(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST] + res_args +
                          ["-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", TARGET,
                           "-F", os.path.join(TARGET, "resources.apk")])
    write_library_r(aars, read_symbols(os.path.join(TARGET, "R.txt")))
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                 % (MANIFEST, os.path.join(TARGET, "resources.apk"), PACKAGE))


if __name__ == "__main__":
    main()
