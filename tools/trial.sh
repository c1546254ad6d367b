#!/usr/bin/env bash
# The trial build: compiles src/main/java + unbuilt/ + stubs/ together into target-trial/,
# with no cap on the number of errors, and prints the errors grouped by file and by part
# (tools/parts.py). kotlinc runs first, and again without the Kotlin files that failed until the rest
# compiles; javac runs after it, and its errors about classes of the failed Kotlin files are counted apart.
# Usage: bash tools/trial.sh [path-prefix ...]   (prefixes filter the listing, e.g. com/raltanor/headportrait/start)
#        TRIAL_ALL=1 bash tools/trial.sh ...      (also compiles unbuilt/net/telrevan, the other version's copies)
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
# unbuilt/net/telrevan is the other version's tree: copies of classes built from their
# com.raltanor twins, left out unless TRIAL_ALL=1.
skip='^unbuilt/net/telrevan/'; notlisted='^#'
[ "${TRIAL_ALL:-0}" = 1 ] && skip='^$' && notlisted='^#\|^unbuilt/net/telrevan/'
# tools/trial-skip.txt: files that stay in unbuilt/ (README says why), left out of the trial too.
find $existing -name '*.kt' -o -name '*.java' | grep -v "$skip" | grep -vxFf <(grep -v "$notlisted" tools/trial-skip.txt) > $out/sources.txt

take_slot
rm -rf $out/kotlin $out/java; mkdir -p $out/kotlin $out/java
# kotlinc runs again without the Kotlin files that failed, until the rest compiles, so that javac
# sees the Kotlin classes that do compile; kotlinc.log keeps every round's errors.
cp $out/sources.txt $out/kotlin-sources.txt; : > $out/kotlinc.log
for round in 1 2 3 4 5 6 7 8; do
  echo "kotlinc (round $round) ..."
  rm -rf $out/kotlin; mkdir -p $out/kotlin
  java -Xmx${TRIAL_KOTLIN_MEMORY:-6g} -cp "$(cat $out/kotlinc.cp)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -d $out/kotlin -cp "$cp" -jvm-target 17 -no-stdlib -no-reflect -nowarn \
    -Xnullability-annotations=@android.annotation:warn @$out/kotlin-sources.txt > $out/kotlinc-round.log 2>&1
  status=$?
  grep -v '^kotlinc exit' $out/kotlinc-round.log >> $out/kotlinc.log
  [ $status = 0 ] && break
  failed=$(grep -oE '^[^: ]+\.kt:[0-9]+:[0-9]+: error' $out/kotlinc-round.log | cut -d: -f1 | sort -u)
  [ -n "$failed" ] || break
  grep -vxFf <(echo "$failed") $out/kotlin-sources.txt > $out/k.new; mv $out/k.new $out/kotlin-sources.txt
done
[ $round = 1 ] && [ $status = 0 ] && echo "kotlinc exit 0" >> $out/kotlinc.log || echo "kotlinc exit 1 ($round rounds)" >> $out/kotlinc.log
grep '\.kt$' $out/sources.txt | grep -vxFf $out/kotlin-sources.txt > $out/kotlin-failed.txt

grep '\.java$' $out/sources.txt > $out/java-files.txt
echo "javac ($(wc -l < $out/java-files.txt) files) ..."
javac -J-Xmx${TRIAL_JAVA_MEMORY:-4g} -d $out/java -cp "$out/kotlin:$cp" -encoding UTF-8 -proc:none -nowarn \
  -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW --release 17 @$out/java-files.txt > $out/javac.log 2>&1
echo "javac exit $?" >> $out/javac.log
python3 tools/trial_report.py $out "$@"
