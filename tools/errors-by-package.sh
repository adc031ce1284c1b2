#!/bin/bash
# Compiles the whole tree (profile "whole": all of src/main/java and stubs/) in its own build dir
# and writes the compiler's errors grouped by package to $out (default: target-whole/errors.txt).
# Kotlin is compiled first; javac's errors appear once the Kotlin sources compile.
# usage: tools/errors-by-package.sh [build-dir]
cd "$(dirname "$0")/.."
dir=${1:-$PWD/target-whole}
mkdir -p "$dir"
mvn -B -o -Pwhole -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1 || mvn -B -Pwhole -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1
out="$dir/errors.txt"
grep -E '^(\[ERROR\]|e:) ' "$dir/build.log" | grep -E '\.(kt|java)' |
  sed -E 's/^(\[ERROR\]|e:) //; s|^(file://)?'"$PWD"'/||; s/:\[([0-9]+),([0-9]+)\] /: (\1, \2) /' |
  python3 -c '
import sys, re, collections
groups = collections.OrderedDict()
for line in sys.stdin:
    m = re.match(r"(?:src/main/java|stubs)/(.+)/[^/]+\.(?:kt|java)", line)
    pkg = m.group(1).replace("/", ".") if m else "(other)"
    groups.setdefault(pkg, []).append(line.rstrip())
for pkg in sorted(groups, key=lambda p: -len(groups[p])):
    print("== %s (%d)" % (pkg, len(groups[pkg])))
    for l in sorted(set(groups[pkg])): print("  " + l)
' > "$out"
grep '^== ' "$out" | head -100
echo "errors: $(grep -c '^  ' "$out") in $out"
