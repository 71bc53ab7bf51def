#!/usr/bin/env bash
# Compiles every Java file (src/main/java, stubs, R made from the current res) in one javac run, into a
# temporary folder, and prints the errors of the files whose path contains one of the given words
# (all errors when none is given). Needs one `mvn -B test` run before, for target/aar-x and target/cp.txt.
set -uo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
res=(); pkgs=()
for d in target/aar-x/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1); [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$tmp/r" "$tmp/c"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.meltara.speech.voicereadsdk:com.qq.e:com.bytedance.pangrowthsdk" >"$tmp/aapt.log" 2>&1 \
  || { echo "aapt failed:"; cat "$tmp/aapt.log"; exit 1; }
find src/main/java stubs "$tmp/r" -name '*.java' > "$tmp/args"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$tmp/c" -cp "$(cat target/cp.txt):target/classes" @"$tmp/args" 2> "$tmp/err"
if [ $# -eq 0 ]; then cat "$tmp/err"; exit 0; fi
pat=$(IFS='|'; echo "$*")
awk -v pat="$pat" '/^[^ ].*\.java:[0-9]+: error/ { show = ($0 ~ pat) } show' "$tmp/err"
