#!/usr/bin/env bash
# Rewrites pom.xml's list of Java files left out of the build: every file that compiles comes in.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -o clean process-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
python3 build/fixpoint.py
