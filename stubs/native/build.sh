#!/bin/sh
# Builds the stand-in native libraries of stubs/native, one lib<name>.so for each <name>.c, with the
# machine's gcc for its own architecture (x86_64 or aarch64). The build runs it; surefire finds the
# libraries through java.library.path (System.loadLibrary) and jna.library.path (JNA).
# Usage: stubs/native/build.sh <output dir> <java home>
set -e
out="${1:?usage: build.sh <output dir> <java home>}"
jdk="${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
for c in "$(dirname "$0")"/*.c; do
    gcc -shared -fPIC -O2 -fvisibility=hidden -I"$jdk/include" -I"$jdk/include/linux" \
        -o "$out/lib$(basename "$c" .c).so" "$c" -lpthread
done
# The video engine's loader (XMediaLoader) loads these by name before its own; the app calls none of
# their functions: empty stand-ins.
for name in ffmpeg yuv openal Fantasy illusion XIllusion XMpeg VideoTemplate gdskia; do
    gcc -shared -fPIC -x c /dev/null -o "$out/lib$name.so"
done
