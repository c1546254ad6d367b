#!/usr/bin/env python3
"""Build step (run by exec-maven-plugin in generate-sources): AAR classes and resources.

Maven copies the AARs into <target>/aars/compile (compile and runtime) and <target>/aars/test
(test scope too). This script
 - unpacks each AAR's classes.jar and libs/*.jar into <target>/aars/classes and from there into
   <target>/classes (test-only AARs into <target>/test-classes), because Maven puts no AAR on a
   class path;
 - runs Debian's aapt over src/main/res and the AARs' res folders: R.java of the app (and of the
   library packages that the code names) into <target>/generated-sources/r, and the resource
   package that Robolectric reads, <target>/resources.ap_;
 - writes the R class of every other AAR package with only the names in its own R.txt.
"""
import hashlib
import json
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.raltanor.headportrait"
# R classes of packages that no AAR holds, but that the code names.
EXTRA_PACKAGES = ["com.facebook", "com.example.bshn_crop", "com.raltanor.renders"]


def listing(folder):
    if not os.path.isdir(folder):
        return []
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".aar"))


def fingerprint(paths):
    h = hashlib.sha1()
    for p in paths:
        for top, dirs, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            dirs.sort()
            for f in sorted(files):
                full = os.path.join(top, f)
                if os.path.exists(full):
                    st = os.stat(full)
                    h.update(("%s %d %d\n" % (full, st.st_size, st.st_mtime_ns)).encode())
    return h.hexdigest()


def stamp_ok(stamp, value):
    return os.path.exists(stamp) and open(stamp).read() == value


# Support-library classes that AARs built on it extend, under their androidx names, as Jetifier
# renames them (AccountKit's screens extend AppCompatActivity; Fresco's decoders pool bitmaps in Pools).
# The Audience Network SDK's native ads (MediaView) name RecyclerView, LocalBroadcastManager, ViewPager;
# AccountKit's screens also name ContextCompat, DrawableCompat, ColorUtils, PermissionChecker,
# AppCompatDelegate, the AppCompat widgets and the design library's TextInputLayout.
JETIFY = {b"android/support/v7/app/AppCompatActivity": b"androidx/appcompat/app/AppCompatActivity",
          b"android/support/v4/util/Pools": b"androidx/core/util/Pools",
          b"android/support/v7/widget/RecyclerView": b"androidx/recyclerview/widget/RecyclerView",
          b"android/support/v7/widget/LinearLayoutManager": b"androidx/recyclerview/widget/LinearLayoutManager",
          b"android/support/v7/widget/LinearSmoothScroller": b"androidx/recyclerview/widget/LinearSmoothScroller",
          b"android/support/v4/content/LocalBroadcastManager": b"androidx/localbroadcastmanager/content/LocalBroadcastManager",
          b"android/support/v4/view/PagerAdapter": b"androidx/viewpager/widget/PagerAdapter",
          b"android/support/v4/view/ViewPager": b"androidx/viewpager/widget/ViewPager",
          b"android/support/v4/content/ContextCompat": b"androidx/core/content/ContextCompat",
          b"android/support/v4/content/PermissionChecker": b"androidx/core/content/PermissionChecker",
          b"android/support/v4/graphics/drawable/DrawableCompat": b"androidx/core/graphics/drawable/DrawableCompat",
          b"android/support/v4/graphics/ColorUtils": b"androidx/core/graphics/ColorUtils",
          b"android/support/v7/app/AppCompatDelegate": b"androidx/appcompat/app/AppCompatDelegate",
          b"android/support/v7/widget/AppCompatButton": b"androidx/appcompat/widget/AppCompatButton",
          b"android/support/v7/widget/AppCompatEditText": b"androidx/appcompat/widget/AppCompatEditText",
          b"android/support/v7/widget/AppCompatSpinner": b"androidx/appcompat/widget/AppCompatSpinner",
          b"android/support/design/widget/TextInputLayout": b"com/google/android/material/textfield/TextInputLayout"}


def jetify(data):
    """Renames the JETIFY classes in a class file's constant pool (its UTF-8 entries)."""
    if not any(old in data for old in JETIFY):
        return data
    import struct
    out, i = [data[:10]], 10
    count = struct.unpack(">H", data[8:10])[0]
    n = 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY.items():
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out.append(data[i:i + size])
            i += size
            n += 1 if tag in (5, 6) else 0
        n += 1
    out.append(data[i:])
    return b"".join(out)


def java6(data):
    """A Java 7 class file without stack map frames (the Audience Network SDK's, for Dalvik, which needs
    none) is marked Java 6, so that the JVM that runs the tests verifies it the older way instead of
    refusing it."""
    if data[6:8] == b"\x00\x33" and b"StackMapTable" not in data:
        return data[:6] + b"\x00\x32" + data[8:]
    return data


def extract_jar(data, out):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.startswith("META-INF/") or name.endswith("module-info.class"):
                continue
            dest = os.path.join(out, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(java6(jetify(jar.read(entry))) if name.endswith(".class") else jar.read(entry))


# Rewrites that aapt v1 (API 29) needs in some AAR resource files; applied to the unpacked copy only.
def fix_xml(entry, text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
    text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r"\1", text)
    if "/layout" in entry:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack(aar, classes_out, res_root):
    name = os.path.basename(aar)[:-4]
    package = None
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                extract_jar(z.read(entry), classes_out)
        if "AndroidManifest.xml" in names:
            m = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
            package = m.group(1).decode() if m else None
        res_dir = os.path.join(res_root, name)
        has_res = False
        for entry in names:
            if not entry.startswith("res/") or entry.endswith("/"):
                continue
            has_res = True
            dest = os.path.join(res_dir, entry)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = z.read(entry)
            if entry.endswith(".xml"):
                data = fix_xml(entry, data.decode("utf-8")).encode("utf-8")
            with open(dest, "wb") as f:
                f.write(data)
        rtxt = z.read("R.txt").decode() if "R.txt" in names else ""
    return {"name": name, "package": package, "res": os.path.join(res_dir, "res") if has_res else None, "rtxt": rtxt}


def write_library_r(package, rtxt_names, symbols, out_dir):
    """An R class for an AAR package with the names its R.txt lists, at the values aapt gave."""
    by_type = {}
    for (kind, rtype, name) in sorted(rtxt_names):
        value = symbols.get((rtype, name))
        if value is None:
            continue
        by_type.setdefault(rtype, []).append((kind, name, value))
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("/* Written by tools/aars.py from the AAR's R.txt. */\npackage %s;\n\npublic final class R {\n" % package)
        for rtype in sorted(by_type):
            f.write("  public static final class %s {\n" % rtype)
            for kind, name, value in by_type[rtype]:
                if kind == "int[]":
                    f.write("    public static int[] %s = %s;\n" % (name, value))
                else:
                    f.write("    public static int %s = %s;\n" % (name, value))
            f.write("  }\n")
        f.write("}\n")


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            kind, rtype, name, value = parts
            symbols[(rtype, name)] = value
    return symbols


def rtxt_names(rtxt):
    names = set()
    for line in rtxt.splitlines():
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            names.add((parts[0], parts[1], parts[2]))
    return names


def main():
    target = os.path.abspath(sys.argv[1])
    aar_dir = os.path.join(target, "aars")
    main_aars = listing(os.path.join(aar_dir, "compile"))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in listing(os.path.join(aar_dir, "test")) if os.path.basename(a) not in main_names]
    # Unpacked apart (the trial build puts them on its class path), then copied into the output folders.
    classes = os.path.join(aar_dir, "classes")
    test_classes = os.path.join(aar_dir, "test-classes")
    res_root = os.path.join(aar_dir, "res")

    unpack_stamp = os.path.join(aar_dir, "unpacked.stamp")
    unpack_key = fingerprint(main_aars + test_aars) + fingerprint([os.path.abspath(__file__)])
    libs_json = os.path.join(aar_dir, "libs.json")
    if stamp_ok(unpack_stamp, unpack_key):
        libs = json.load(open(libs_json))
    else:
        for stale in (res_root, classes, test_classes):
            shutil.rmtree(stale, ignore_errors=True)
        libs = [unpack(aar, classes, res_root) for aar in main_aars]
        for aar in test_aars:
            unpack(aar, test_classes, res_root + "-test")
        json.dump(libs, open(libs_json, "w"))
        open(unpack_stamp, "w").write(unpack_key)
    for unpacked, output in ((classes, "classes"), (test_classes, "test-classes")):
        marker = os.path.join(target, output, ".aar-classes")
        if os.path.isdir(unpacked) and not stamp_ok(marker, unpack_key):
            shutil.copytree(unpacked, os.path.join(target, output), dirs_exist_ok=True)
            open(marker, "w").write(unpack_key)

    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    res = os.path.join(ROOT, "src/main/res")
    assets = os.path.join(ROOT, "src/main/assets")
    gen = os.path.join(target, "generated-sources/r")
    aapt_stamp = os.path.join(aar_dir, "aapt.stamp")
    aapt_key = unpack_key + fingerprint([manifest, res, assets, os.path.abspath(__file__)])
    if stamp_ok(aapt_stamp, aapt_key) and os.path.isdir(gen):
        return 0

    packages = sorted({l["package"] for l in libs if l["package"]} - {APP_PACKAGE})
    extra = [p for p in EXTRA_PACKAGES if p not in packages] + [p for p in packages if p in ("androidx.appcompat",)]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", res]
    for lib in libs:
        if lib["res"]:
            cmd += ["-S", lib["res"]]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
            "--extra-packages", ":".join(extra),
            "--output-text-symbols", aar_dir, "--min-sdk-version", "21", "--target-sdk-version", "29"]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.stderr.write("aapt failed\n")
        return 1
    symbols = read_symbols(os.path.join(aar_dir, "R.txt"))
    by_package = {}
    for lib in libs:
        if lib["package"] and lib["package"] not in extra and lib["package"] != APP_PACKAGE:
            by_package.setdefault(lib["package"], set()).update(rtxt_names(lib["rtxt"]))
    for package, names in by_package.items():
        if names:
            write_library_r(package, names, symbols, gen)
    open(aapt_stamp, "w").write(aapt_key)
    return 0


if __name__ == "__main__":
    sys.exit(main())
