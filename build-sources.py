#!/usr/bin/env python3
"""Lays the first commit's sources that the build compiles into one folder (argument 1), leaving out
what build-exclude.txt names, and the tests (argument 2) of the folders it keeps. Both compilers (kotlinc, javac) read that folder, so both honour the list.
A line of build-exclude.txt is a path (a folder ends with /, its own files alone end with /*) and its
reason; a path behind "+" puts back a folder or file under a left-out folder. The longest matching path
decides. Files added after the first commit are built unless a line other than the one for all of
src/main/java/ leaves them out."""
import os, shutil, subprocess, sys

out = sys.argv[1]
rules = []
# A developer may try a part in before the list takes it: BUILD_EXCLUDE_EXTRA names a file of more lines,
# which win over the list's lines of the same length.
lists = [os.environ['BUILD_EXCLUDE_EXTRA']] if os.environ.get('BUILD_EXCLUDE_EXTRA') else []
for line in (l for name in lists + ['build-exclude.txt'] for l in open(name, encoding='utf-8')):
    line = line.strip()
    if not line or line.startswith('#'):
        continue
    path = line.split()[0]
    rules.append((path.lstrip('+'), not path.startswith('+')))
rules.sort(key=lambda r: len(r[0]), reverse=True)

first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()
first_files = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first[-1]], capture_output=True,
                                 text=True).stdout.split('\n')) if first else set()

def left_out(src):
    rule = next((r for r in rules if src == r[0] or (r[0].endswith('/') and src.startswith(r[0]))
                 or (r[0].endswith('/*') and os.path.dirname(src) == r[0][:-2])), None)
    return rule and rule[1] and (src in first_files or rule[0] != 'src/main/java/')

kept, below = set(), set()
shutil.rmtree(out, ignore_errors=True)
for top, _, files in os.walk('src/main/java'):
    for name in files:
        src = os.path.join(top, name)
        if left_out(src):
            continue
        d = os.path.normpath(top)
        kept.add(d)
        while d not in below and d != 'src/main/java':
            below.add(d)
            d = os.path.dirname(d)
        dest = os.path.join(out, os.path.relpath(src, 'src/main/java'))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copyfile(src, dest)

# Argument 2, when given, receives the tests, less those whose package folder holds only left-out files
# (or, when it holds only folders, whose folders do).
if len(sys.argv) > 2:
    shutil.rmtree(sys.argv[2], ignore_errors=True)
    for top, _, files in os.walk('src/test/java'):
        main = os.path.normpath(os.path.join('src/main/java', os.path.relpath(top, 'src/test/java')))
        if main != 'src/main/java' and os.path.isdir(main):
            has_own_files = any(f.is_file() for f in os.scandir(main))
            if main not in (kept if has_own_files else below):
                continue
        for name in files:
            dest = os.path.join(sys.argv[2], os.path.relpath(os.path.join(top, name), 'src/test/java'))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(os.path.join(top, name), dest)
