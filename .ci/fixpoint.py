#!/usr/bin/env python3
"""fixpoint.py [--write-pom]: regenerates the compile set. Compiles src/main/java + stubs + the generated R
(run `mvn clean generate-sources` first: target/classes must hold only the AARs' classes) with javac, drops every file with an error, and repeats until the rest
compiles. Prints the files left out (relative to src/main/java); --write-pom writes them as the pom's <excludes>.
Run from the repository root. Env OUT: class output dir (default a temp dir)."""
import os, re, subprocess, sys, tempfile
root = os.getcwd()
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'  # target/classes holds the AARs' classes
roots = ['src/main/java', 'stubs', 'target/generated-sources/r']
files = set()
for r in roots:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.java'):
                files.add(os.path.join(d, f))
out = os.environ.get('OUT') or tempfile.mkdtemp()
pat = re.compile(r'^(\S+\.java):\d+: error:')
rounds = 0
while True:
    rounds += 1
    lst = os.path.join(out, 'files.txt')
    os.makedirs(out, exist_ok=True)
    open(lst, 'w').write('\n'.join(sorted(files)) + '\n')
    p = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', 
                        '-Xmaxerrs', '1000000', '-implicit:none', '-cp', cp, '-d', os.path.join(out, 'classes'), '@' + lst],
                       capture_output=True, text=True)
    bad = set()
    for line in (p.stdout + p.stderr).splitlines():
        m = pat.match(line)
        if m:
            bad.add(os.path.normpath(m.group(1)))
    bad &= files
    print(f'round {rounds}: {len(files)} files, {len(bad)} with errors, rc={p.returncode}', file=sys.stderr)
    if not bad:
        if p.returncode != 0:
            print((p.stdout + p.stderr)[-3000:], file=sys.stderr)
        break
    if any(b.startswith('stubs/') or b.startswith('target/') for b in bad):
        print('ERRORS IN STUBS/R (fix them, they are never excluded):', file=sys.stderr)
        for line in (p.stdout + p.stderr).splitlines():
            if line.startswith('stubs/') or line.startswith('target/'):
                print('  ' + line, file=sys.stderr)
        bad = {b for b in bad if not (b.startswith('stubs/') or b.startswith('target/'))}
        if not bad:
            sys.exit(1)
    files -= bad
excl = sorted(os.path.relpath(f, 'src/main/java') for f in
              set(os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java')) - files)
for e in excl:
    print(e)
if '--write-pom' in sys.argv:
    s = open('pom.xml').read()
    body = ''.join(f'            <exclude>{e}</exclude>\n' for e in excl)
    s = re.sub(r'(<!-- files that don\'t compile yet; this list only shrinks -->\n)(.*?)(          </excludes>)',
               lambda m: m.group(1) + body + m.group(3), s, flags=re.S)
    open('pom.xml', 'w').write(s)
print(f'{len([f for f in files if f.startswith("src/main/java")])} of src/main/java compile; {len(excl)} excluded', file=sys.stderr)
