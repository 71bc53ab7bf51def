#!/usr/bin/env python3
"""Finds the Java files that compile, by leaving out each file with an error until the rest compile,
and writes those left out into pom.xml's compiler excludes. Run after `mvn -o clean process-sources
dependency:build-classpath -Dmdep.outputFile=target/cp.txt` (build/excludes.sh does both)."""
import os, re, subprocess, sys, tempfile
roots = ['src/main/java', 'stubs']
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
files += sorted(os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java'))
cp = open('target/cp.txt').read().strip() + ':target/classes'  # after a clean process-sources: the AARs' and the Kotlin classes
out = tempfile.mkdtemp()
left = set()
while True:
    todo = [f for f in files if f not in left]
    with open(out + '/args', 'w') as a:
        a.write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out + '/c',
                        '-cp', cp, '@' + out + '/args'], capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    bad = {os.path.relpath(b) for b in bad}
    if r.returncode == 0: break
    if not bad - left:
        sys.exit('javac failed without a file to leave out:\n' + r.stderr[-3000:])
    left |= bad
    print(len(left), 'left out', file=sys.stderr)
main = sorted(f for f in left if f.startswith('src/main/java/'))
stub = sorted(f for f in left if f.startswith('stubs/'))
if stub: print('stubs that do not compile (left out too):', *stub, sep='\n  ')
pom = open('pom.xml').read()
ex = ''.join('            <exclude>%s</exclude>\n' % f.split('/', 3)[-1] if f.startswith('src/') else
             '            <exclude>%s</exclude>\n' % f[len('stubs/'):] for f in main + stub)
pom = re.sub(r'(<!--EXCLUDES-->\n)(?:\s*<exclude>.*</exclude>\n)*', lambda m: m.group(1) + ex, pom)
# then the tests, against what compiled
tests = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java'))
tleft = set()
while tests:
    with open(out + '/targs', 'w') as a:
        a.write('\n'.join(t for t in tests if t not in tleft))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out + '/t',
                        '-cp', cp + ':' + out + '/c', '@' + out + '/targs'], capture_output=True, text=True)
    if r.returncode == 0: break
    bad = {os.path.relpath(b) for b in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    if not bad - tleft:
        sys.exit('javac failed on the tests without a file to leave out:\n' + r.stderr[-3000:])
    tleft |= bad
tex = ''.join('            <testExclude>%s</testExclude>\n' % t[len('src/test/java/'):] for t in sorted(tleft))
pom = re.sub(r'(<!--TEST-EXCLUDES-->\n)(?:\s*<testExclude>.*</testExclude>\n)*', lambda m: m.group(1) + tex, pom)
open('pom.xml', 'w').write(pom)
print(len(main), 'of', sum(f.startswith('src/main/java/') for f in files), 'Java files left out;', len(tleft), 'tests left out')
