#!/usr/bin/env bash
# Quick compile check for developers, outside Maven and without touching target/ beyond reading it:
# makes R with aapt into a private folder, then javac (and, with --kotlin, kotlinc first) over
# src/main/java + stubs + R. Prints the errors, only those whose path contains FILTER if given.
# Usage: bash build/check.sh [--kotlin] [FILTER]   (run `mvn -o -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` once before)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
kotlin=0; [ "${1:-}" = "--kotlin" ] && { kotlin=1; shift; }
filter="${1:-}"
w=$(mktemp -d /tmp/check.XXXXXX)
mkdir -p "$w/r" "$w/out"
packages="com.pellalio.baselib:com.pellalio.sharelib:meeting.confcloud.cn.bizaudiosdk"
res_args=()
for x in "$t"/aar-x/*/; do
  case "$(basename "$x")" in androidx.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" -J "$w/r" 2>&1 | head -50
cp="$(cat "$t/cp.txt"):$t/classes"
if [ $kotlin = 1 ]; then
  kc=$(find ~/.m2/repository/org/jetbrains/kotlin -name '*.jar' -path '*1.9.25*' | grep -E 'compiler-embeddable|stdlib|script-runtime|reflect|daemon-embeddable' | tr '\n' ':')
  kc="$kc$(find ~/.m2/repository/org/jetbrains/intellij/deps/trove4j -name '*.jar' | head -1):$(find ~/.m2/repository/org/jetbrains/kotlinx -name 'kotlinx-coroutines-core-jvm*.jar' | head -1)"
  java -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
    -Xnullability-annotations=@android.annotation:warn -cp "$cp" -d "$w/out" \
    "$base/src/main/java" "$base/stubs" "$w/r" 2>&1 | grep -E "^(e|error):|error:" | { [ -n "$filter" ] && grep -F -- "$filter" || cat; }
  cp="$cp:$w/out"
fi
find "$base/src/main/java" "$base/stubs" "$w/r" -name '*.java' 2>/dev/null > "$w/files"
javac -d "$w/out" -cp "$cp" -proc:none -Xmaxerrs 100000 -nowarn -encoding UTF-8 -source 17 -target 17 @"$w/files" 2>&1 \
  | grep -E '\.java:[0-9]+: error' -A2 | { [ -n "$filter" ] && grep -F -A2 -- "$filter" | grep -v '^--$' || cat; }
rm -rf "$w"
