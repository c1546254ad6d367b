#!/usr/bin/env bash
# The trial build: compiles src/main/java + unbuilt/ + stubs/ together into target-trial/,
# with no cap on the number of errors, and prints the errors grouped by file and by part
# (tools/parts.py). kotlinc runs first; javac runs too, and while Kotlin does not compile,
# javac's errors about classes written in Kotlin are counted apart.
# Usage: bash tools/trial.sh [path-prefix ...]   (prefixes filter the listing, e.g. com/raltanor/headportrait/start)
set -u
cd "$(dirname "$0")/.."
# Worktrees side by side share the machine: at most three of these compiles run at a time.
take_slot() {
  for i in 1 2 3; do exec 9>/tmp/headportrait-compile.$i.lock; flock -n 9 && return; done
  exec 9>/tmp/headportrait-compile.1.lock; flock 9
}
out=target-trial
mkdir -p $out
mvn -B -q generate-sources || { echo "generate-sources failed (aapt?)"; exit 1; }
mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=$out/cp.txt >/dev/null
[ -s $out/kotlinc.cp ] || mvn -B -q -f tools/kotlinc.xml dependency:build-classpath -Dmdep.outputFile=$PWD/$out/kotlinc.cp >/dev/null
cp="target/aars/classes:$(tr ':' '\n' < $out/cp.txt | grep -v '\.aar$' | paste -sd:)"
roots="src/main/java unbuilt stubs target/generated-sources/r"
existing=""; for r in $roots; do [ -d "$r" ] && existing="$existing $r"; done

take_slot
rm -rf $out/kotlin $out/java; mkdir -p $out/kotlin $out/java
echo "kotlinc ..."
java -Xmx${TRIAL_KOTLIN_MEMORY:-6g} -cp "$(cat $out/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d $out/kotlin -cp "$cp" -jvm-target 17 -no-stdlib -no-reflect -nowarn \
  -Xnullability-annotations=@android.annotation:warn $existing > $out/kotlinc.log 2>&1
echo "kotlinc exit $?" >> $out/kotlinc.log

find $existing -name '*.java' > $out/java-files.txt
echo "javac ($(wc -l < $out/java-files.txt) files) ..."
javac -J-Xmx${TRIAL_JAVA_MEMORY:-4g} -d $out/java -cp "$out/kotlin:$cp" -encoding UTF-8 -proc:none -nowarn \
  -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW --release 17 @$out/java-files.txt > $out/javac.log 2>&1
echo "javac exit $?" >> $out/javac.log
python3 tools/trial_report.py $out "$@"
