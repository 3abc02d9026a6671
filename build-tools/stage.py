"""Symlinks the files that are in the build into the staging folder (see prepare.sh)."""
import os, sys

root, out = sys.argv[1], sys.argv[2]
with open(os.path.join(root, "build-tools/out-of-build.txt")) as f:
    out_of_build = {l.strip() for l in f if l.strip() and not l.startswith("#")}

def stage(base, rel_prefix):
    for d, _, files in os.walk(base):
        for name in files:
            if not name.endswith((".kt", ".java")):
                continue
            path = os.path.join(d, name)
            rel = os.path.relpath(path, root)
            if rel in out_of_build:
                continue
            dest = os.path.join(out, rel_prefix, os.path.relpath(path, base))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)

stage(os.path.join(root, "src/main/java"), "main")
if os.path.isdir(os.path.join(root, "stubs")):
    stage(os.path.join(root, "stubs"), "stubs")
