#!/usr/bin/env bash
# Recomputes left-out.txt for the tree as it stands (see tools/LeftOut.java).
#   bash tools/left-out.sh [--dry-run] [--build-dir DIR] [-- extra Maven options]
# --dry-run prints what fails and what compiles now, without writing left-out.txt.
# Maven options after -- go to the generate-sources run, e.g. -Dandroid.res=/tmp/some-res.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
build_dir=${BUILD_DIR:-/tmp/build-left-out-$(id -un)}
tool_args=()
while [ $# -gt 0 ]; do
  case "$1" in
    --dry-run) tool_args+=(--dry-run); shift ;;
    --build-dir) build_dir=$2; shift 2 ;;
    --) shift; break ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
done
mkdir -p "$build_dir"
cd "$root"
# R classes, AAR classes (and nothing compiled: the resource step clears that) and the class path
mvn -q -B -DbuildDir="$build_dir" "$@" generate-sources \
  dependency:copy-dependencies@copy-test-aars antrun:run@android-test dependency:build-classpath \
  -Dmdep.outputFile="$build_dir/compile-classpath.txt" -Dmdep.includeScope=compile
# the test class path (Robolectric, JUnit), for the check of stubs/backend and src/test/java
mvn -q -B -DbuildDir="$build_dir" "$@" dependency:build-classpath \
  -Dmdep.outputFile="$build_dir/test-classpath.txt" -Dmdep.includeScope=test
# the Kotlin compiler and its plugins (kapt only through --kapt, not on the compiler's own class path)
mvn -q -B -f tools/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile="$build_dir/kotlinc-classpath.txt"
kcp=$(tr ':' '\n' < "$build_dir/kotlinc-classpath.txt" | grep -v 'kotlin-annotation-processing-embeddable-' | paste -sd:)
plugins=$(tr ':' '\n' < "$build_dir/kotlinc-classpath.txt" | grep -E 'kotlin-(compose-compiler-plugin-embeddable|parcelize-compiler|serialization-compiler-plugin-embeddable)-' | paste -sd:)
kapt=$(tr ':' '\n' < "$build_dir/kotlinc-classpath.txt" | grep -E 'kotlin-annotation-processing-embeddable-')
# the Dagger/Hilt annotation processors, run by kapt as in the Maven build
mvn -q -B -f tools/kapt/pom.xml dependency:build-classpath -Dmdep.outputFile="$build_dir/ap-classpath.txt"
exec java -Xmx6g -Xss8m -XX:+UseParallelGC -cp "$kcp" tools/LeftOut.java --root "$root" --build-dir "$build_dir" \
  --classpath "$build_dir/compile-classpath.txt" --test-classpath "$build_dir/test-classpath.txt" --plugins "$plugins" \
  --kapt "$kapt" --ap-classpath "$build_dir/ap-classpath.txt" "${tool_args[@]}"
