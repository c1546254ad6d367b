#!/usr/bin/env python3
"""Groups the trial build's errors (target-trial/kotlinc.log, javac.log) by file and by part."""
import collections
import os
import re
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from parts import part_of  # noqa: E402

ROOTS = ("src/main/java/", "unbuilt/", "stubs/", "target/generated-sources/r/")


def relative(path):
    path = path.replace("file://", "")
    cwd = os.getcwd() + "/"
    if path.startswith(cwd):
        path = path[len(cwd):]
    for root in ROOTS:
        if path.startswith(root):
            return root, path[len(root):]
    return "", path


def kotlin_classes(out):
    """Top-level names declared in the Kotlin files that failed: javac can't see them."""
    names = set()
    failed = os.path.join(out, "kotlin-failed.txt")
    for path in (open(failed).read().split() if os.path.exists(failed) else []):
        for m in re.finditer(r"^(?:[a-z ]*\s)?(?:class|object|interface)\s+(\w+)",
                             open(path, encoding="utf-8", errors="replace").read(), re.M):
            names.add(m.group(1))
        names.add(os.path.basename(path).split(".")[0] + "Kt")
    return names


def main():
    out = sys.argv[1]
    prefixes = sys.argv[2:]
    errors = collections.defaultdict(list)  # (root, path) -> [lines]
    klog = open(os.path.join(out, "kotlinc.log"), errors="replace").read()
    kotlin_ok = "kotlinc exit 0" in klog
    for line in klog.splitlines():
        m = re.match(r"(?:e: )?(?:file://)?([^:\s]+\.kt):(\d+):(\d+):? (?:error: )?(.*)", line)
        if m and (line.startswith("e: ") or ": error: " in line):
            errors[relative(m.group(1))].append("%s:%s %s" % (m.group(2), m.group(3), m.group(4)))
        elif line.startswith("e: ") or line.startswith("error: "):
            errors[("", "(kotlinc)")].append(line)
    needs_kotlin = 0
    ktnames = set() if kotlin_ok else kotlin_classes(out)
    jlog = open(os.path.join(out, "javac.log"), errors="replace").read().splitlines()
    for i, line in enumerate(jlog):
        m = re.match(r"(/?[^:\s]+\.java):(\d+): error: (.*)", line)
        if not m:
            continue
        msg = m.group(3)
        if msg.startswith("cannot find symbol"):
            for follow in jlog[i + 1:i + 5]:
                if follow.strip().startswith("symbol:"):
                    msg += " (" + " ".join(follow.split()) + ")"
                    break
        sym = re.search(r"symbol:\s+(?:class|variable|method)\s+(\w+)", msg)
        if not kotlin_ok and sym and sym.group(1) in ktnames:
            needs_kotlin += 1
            continue
        errors[relative(m.group(1))].append("%s %s" % (m.group(2), msg))
    by_part = collections.Counter()
    files_by_part = collections.Counter()
    for (root, path), errs in sorted(errors.items()):
        part = part_of(path)
        by_part[part] += len(errs)
        files_by_part[part] += 1
        if prefixes and not any(path.startswith(p) for p in prefixes):
            continue
        print("== %s%s  [%s] %d error(s)" % (root, path, part, len(errs)))
        for e in errs[:200]:
            print("   " + e)
    print()
    print("kotlinc: %s" % ("compiles" if kotlin_ok else "fails"))
    if not kotlin_ok:
        print("javac errors about classes of the Kotlin files that failed, left out above: %d" % needs_kotlin)
    for part in sorted(by_part):
        print("%-32s %6d errors in %5d files" % (part, by_part[part], files_by_part[part]))
    print("%-32s %6d errors in %5d files" % ("total", sum(by_part.values()), len(errors)))


if __name__ == "__main__":
    main()
