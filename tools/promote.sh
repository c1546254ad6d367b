#!/usr/bin/env bash
# Moves files of unbuilt/ that compile into src/main/java (with git mv).
# Reads the last trial build's listing (run tools/trial.sh first), takes the unbuilt files under the
# given path prefixes that showed no error (A.N pieces aside), and compiles them together with
# src/main/java and stubs/, dropping the files with errors until the rest compiles.
# Usage: bash tools/promote.sh prefix [prefix ...]    e.g. com/raltanor/headportrait/start
set -u
cd "$(dirname "$0")/.."
# Worktrees side by side share the machine: at most three of these compiles run at a time.
take_slot() {
  for i in 1 2 3; do exec 9>/tmp/headportrait-compile.$i.lock; flock -n 9 && return; done
  exec 9>/tmp/headportrait-compile.1.lock; flock 9
}
[ $# -gt 0 ] || { echo "usage: $0 path-prefix ..."; exit 2; }
out=target-trial/promote; rm -rf $out; mkdir -p $out
python3 tools/trial_report.py target-trial > $out/report.txt
python3 - "$@" > $out/candidates.txt <<'PY'
import os, re, sys
bad = set(re.findall(r"^== unbuilt/(\S+)", open("target-trial/promote/report.txt").read(), re.M))
bad |= {l.strip()[len("unbuilt/"):] for l in open("tools/trial-skip.txt") if l.startswith("unbuilt/")}
for top, _, files in os.walk("unbuilt"):
    for f in files:
        path = os.path.relpath(os.path.join(top, f), "unbuilt")
        if (f.endswith(".java") or f.endswith(".kt")) and path not in bad and not re.search(r"\.\d+\.(java|kt)$", f) \
                and any(path.startswith(p) for p in sys.argv[1:]):
            print("unbuilt/" + path)
PY
cp="target/aars/classes:$(tr ':' '\n' < target-trial/cp.txt | grep -v '\.aar$' | paste -sd:)"
base=$(find src/main/java stubs -name '*.java' -o -name '*.kt' 2>/dev/null)
take_slot
while [ -s $out/candidates.txt ]; do
  rm -rf $out/k $out/j; mkdir -p $out/k $out/j
  all="$base $(cat $out/candidates.txt)"
  java -Xmx${TRIAL_KOTLIN_MEMORY:-6g} -cp "$(cat target-trial/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d $out/k -cp "$cp" \
    -jvm-target 17 -no-stdlib -no-reflect -nowarn -Xnullability-annotations=@android.annotation:warn \
    $all target/generated-sources/r > $out/k.log 2>&1; kfail=$?
  (echo "$all" | tr ' ' '\n' | grep '\.java$'; find target/generated-sources/r -name '*.java') > $out/java.txt
  javac -J-Xmx${TRIAL_JAVA_MEMORY:-4g} -d $out/j -cp "$out/k:$cp" -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 1000000 \
    -XDshould-stop.ifError=FLOW --release 17 @$out/java.txt > $out/j.log 2>&1; jfail=$?
  [ $kfail = 0 ] || : > $out/j.log
  bad=$(grep -ohE '^[^: ]+\.(kt|java):[0-9]+:[0-9:]* ?error' $out/k.log $out/j.log | cut -d: -f1 | sort -u)
  echo "$(wc -l < $out/candidates.txt) candidates, kotlinc exit $kfail, javac exit $jfail, $(echo -n "$bad" | grep -c .) with errors"
  [ $kfail = 0 ] && [ $jfail = 0 ] && break
  if ! echo "$bad" | grep -q unbuilt/; then echo "errors outside the candidates:"; echo "$bad" | head; exit 1; fi
  grep -vxFf <(echo "$bad") $out/candidates.txt > $out/c.new; mv $out/c.new $out/candidates.txt
done
while read -r f; do
  d=src/main/java/${f#unbuilt/}; mkdir -p "$(dirname "$d")"; git mv "$f" "$d"
done < $out/candidates.txt
find unbuilt -type d -empty -delete
echo "moved $(wc -l < $out/candidates.txt) files into src/main/java"
