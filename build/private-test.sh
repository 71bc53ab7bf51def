#!/usr/bin/env bash
# For helpers working in one shared tree: copies the tree to /tmp/private-<NAME>/ (its own target/),
# rewrites the copy's list of left-out files from what compiles there, and runs the given Maven test
# selection there, e.g.  build/private-test.sh res -Dtest=MainActivityTest
# Nothing in the shared tree changes.
set -euo pipefail
name=$1; shift
src="$(cd "$(dirname "$0")/.." && pwd)"
dst=/tmp/private-$name/p
mkdir -p "$dst"
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
cd "$dst"
mvn -B -q -o clean process-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
python3 build/fixpoint.py
mvn -B -o test -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 | grep -vE 'libpng warning|^\[INFO\] (Download|Copying|---)' | tail -80
