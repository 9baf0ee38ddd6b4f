#!/usr/bin/env python3
"""Writes the flat dependency list of pom.xml from tools/android-deps.txt.

Usage: python3 tools/android_deps.py tools/android-deps.txt pom.xml

Maven cannot resolve Gradle-published (Kotlin multiplatform) POMs by itself: their
-android dependencies lack <type>aar</type>, they use exact ranges like [1.7.8], and
they name KMP root artifacts whose Android classes live in a variant named only in the
.module file. So this script resolves the graph the way Gradle does (newest version
wins; .module variants followed to their -android/-jvm artifact; families aligned by
`pingroup`), and writes every artifact of the result into pom.xml as a direct
dependency with a wildcard exclusion, between the BEGIN/END generated markers.
POM and .module files are fetched only through Maven (dependency:resolve on a scratch
POM), so the local repository and its settings are those of the build.
Not part of the build: rerun only when versions in tools/android-deps.txt change.
"""
import json, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'


def vkey(v):
    m = re.match(r'(\d+(?:\.\d+)*)(.*)', v)
    if not m:
        return ((0,), (0, v))
    nums = tuple(int(x) for x in m.group(1).split('.'))
    nums = nums + (0,) * (6 - len(nums))
    q = m.group(2).lstrip('.-').lower()
    if not q:
        return (nums, (9, 0))
    qm = re.match(r'([a-z]*)(\d*)', q)
    rank = {'dev': 0, 'alpha': 1, 'beta': 2, 'rc': 3}.get(qm.group(1), 4 if qm.group(1) else 5)
    return (nums, (rank, int(qm.group(2) or 0)))


def newest(a, b):
    if a is None:
        return b
    if b is None:
        return a
    return a if vkey(a) >= vkey(b) else b


def path_of(g, a, v, ext):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.{ext}')


def fetch(items):
    """items: set of (g, a, v, ext). Downloads those not yet local, through Maven."""
    need = [i for i in sorted(items) if not os.path.exists(path_of(*i))]
    if not need:
        return
    d = tempfile.mkdtemp(prefix='android-deps-')
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>{e}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>\n' for g, a, v, e in need)
    with open(os.path.join(d, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>'
                f'<dependencies>{deps}</dependencies></project>')
    print(f'  fetching {len(need)} files through Maven', file=sys.stderr)
    subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(d, 'pom.xml'),
                    'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve',
                    '-DexcludeTransitive=true'], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        k = (g, a, v)
        if k in cls.cache:
            return cls.cache[k]
        p = path_of(g, a, v, 'pom')
        if not os.path.exists(p):
            fetch({(g, a, v, 'pom')})
        if not os.path.exists(p):
            cls.cache[k] = None
            return None
        raw = open(p, 'rb').read()
        pom = Pom()
        pom.gradle = b'published-with-gradle-metadata' in raw
        root = ET.fromstring(raw)
        pom.packaging = text(root, 'packaging') or 'jar'
        pom.props = {}
        pom.mgmt = {}
        par = root.find(NS + 'parent')
        parent = None
        if par is not None:
            parent = Pom.load(text(par, 'groupId'), text(par, 'artifactId'), text(par, 'version'))
            if parent:
                pom.props.update(parent.props)
                pom.mgmt.update(parent.mgmt)
        gid = text(root, 'groupId') or (text(par, 'groupId') if par is not None else g)
        pom.props.update({'project.groupId': gid, 'pom.groupId': gid, 'groupId': gid,
                          'project.version': v, 'pom.version': v, 'version': v,
                          'project.artifactId': a})
        if par is not None:
            pom.props['project.parent.version'] = text(par, 'version')
            pom.props['parent.version'] = text(par, 'version')
        props = root.find(NS + 'properties')
        if props is not None:
            for p_ in props:
                pom.props[p_.tag.replace(NS, '')] = (p_.text or '').strip()
        dm = root.find(NS + 'dependencyManagement/' + NS + 'dependencies')
        if dm is not None:
            for d in dm.findall(NS + 'dependency'):
                dg, da, dv = (pom.sub(text(d, t)) for t in ('groupId', 'artifactId', 'version'))
                if text(d, 'scope') == 'import':
                    bom = Pom.load(dg, da, dv)
                    if bom:
                        pom.mgmt.update({k_: v_ for k_, v_ in bom.mgmt.items() if k_ not in pom.mgmt})
                else:
                    pom.mgmt[(dg, da)] = dv
        pom.deps = []
        ds = root.find(NS + 'dependencies')
        if ds is not None:
            for d in ds.findall(NS + 'dependency'):
                scope = text(d, 'scope') or 'compile'
                if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                    continue
                dg, da = pom.sub(text(d, 'groupId')), pom.sub(text(d, 'artifactId'))
                dv = pom.sub(text(d, 'version')) or pom.mgmt.get((dg, da))
                if dv:
                    pom.deps.append((dg, da, plain_version(dv)))
        cls.cache[k] = pom
        return pom

    def sub(self, s):
        if s is None:
            return None
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s


def plain_version(v):
    v = v.strip()
    if v[:1] in '[(':
        parts = [p.strip() for p in v.strip('[]()').split(',')]
        parts = [p for p in parts if p]
        return max(parts, key=vkey) if parts else v
    return v


def variant_score(var):
    at = var.get('attributes', {})
    if at.get('org.gradle.usage') != 'java-runtime':
        return None
    if at.get('org.gradle.category', 'library') != 'library':
        return None
    if at.get('org.gradle.docstype'):
        return None
    s = 0
    plat = at.get('org.jetbrains.kotlin.platform.type')
    s += {'androidJvm': 30, 'jvm': 20, None: 10}.get(plat, -100)
    env = at.get('org.gradle.jvm.environment')
    s += {'android': 5, None: 2, 'standard-jvm': 1}.get(env, 0)
    bt = at.get('com.android.build.api.attributes.BuildTypeAttr')
    if bt == 'release':
        s += 3
    if 'release' in var.get('name', '').lower():
        s += 1
    return s


class Module:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        k = (g, a, v)
        if k in cls.cache:
            return cls.cache[k]
        p = path_of(g, a, v, 'module')
        if not os.path.exists(p):
            fetch({(g, a, v, 'module')})
        m = None
        if os.path.exists(p):
            data = json.load(open(p))
            best, bs = None, None
            for var in data.get('variants', []):
                sc = variant_score(var)
                if sc is not None and (bs is None or sc > bs):
                    best, bs = var, sc
            if best is not None:
                m = Module()
                m.redirect = None
                if 'available-at' in best:
                    r = best['available-at']
                    m.redirect = (r['group'], r['module'], r['version'])
                m.deps = []
                for d in best.get('dependencies', []):
                    ver = d.get('version', {})
                    dv = ver.get('strictly') or ver.get('requires') or ver.get('prefers')
                    if dv:
                        m.deps.append((d['group'], d['module'], plain_version(dv)))
                m.constraints = []
                for d in best.get('dependencyConstraints', []):
                    ver = d.get('version', {})
                    dv = ver.get('strictly') or ver.get('requires') or ver.get('prefers')
                    if dv:
                        m.constraints.append((d['group'], d['module'], plain_version(dv)))
                files = [f['name'] for f in best.get('files', [])]
                m.ext = 'aar' if any(f.endswith('.aar') for f in files) else 'jar' if files else None
        cls.cache[k] = m
        return m


def main():
    spec, pom_path = sys.argv[1], sys.argv[2]
    roots, pingroup, pin, skip, types = [], {}, {}, set(), {}
    for line in open(spec):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        if line.startswith('pingroup '):
            g, v = line[9:].split('=')
            pingroup[g.strip()] = v.strip()
        elif line.startswith('pin '):
            ga, v = line[4:].split('=')
            pin[tuple(ga.strip().split(':'))] = v.strip()
        elif line.startswith('skip '):
            skip.add(tuple(line[5:].strip().split(':')))
        else:
            p = line.split(':')
            roots.append((p[0], p[1], p[2]))
            if len(p) > 3:
                types[(p[0], p[1])] = p[3]

    def forced(g, a, v):
        if (g, a) in pin:
            return pin[(g, a)]
        if g in pingroup:
            return pingroup[g]
        return v

    def edges(g, a, v):
        """Returns (deps, constraints, redirect, ext) of one selected node."""
        pom = Pom.load(g, a, v)
        if pom is None:
            return None
        mod = Module.load(g, a, v) if pom.gradle else None
        if mod is not None:
            return mod.deps, mod.constraints, mod.redirect, mod.ext
        ext = None if pom.packaging == 'pom' else ('aar' if pom.packaging == 'aar' else 'jar')
        return pom.deps, [], None, ext

    selected = {}
    for it in range(30):
        missing = set()
        requested = {}
        cons = {}
        seen = set()
        info = {}
        queue = []

        def want(g, a, v):
            if (g, a) in skip:
                return
            v = forced(g, a, v)
            requested[(g, a)] = newest(requested.get((g, a)), v)
            queue.append((g, a))

        for g, a, v in roots:
            want(g, a, v)
        while queue:
            # one level of the graph at a time, so that Maven fetches each level in one run
            level = []
            for ga in queue:
                v = selected.get(ga) or requested[ga]
                if (ga, v) not in seen:
                    seen.add((ga, v))
                    level.append((ga, v))
            queue = []
            fetch({(ga[0], ga[1], v, 'pom') for ga, v in level})
            fetch({(ga[0], ga[1], v, 'module') for ga, v in level
                   if Pom.load(ga[0], ga[1], v) is not None and Pom.load(ga[0], ga[1], v).gradle})
            for ga, v in level:
                e = edges(ga[0], ga[1], v)
                if e is None:
                    missing.add((ga[0], ga[1], v))
                    continue
                deps, constraints, redirect, ext = e
                info[ga] = (v, redirect, ext)
                if redirect:
                    want(*redirect)
                for d in deps:
                    want(*d)
                for c in constraints:
                    cons.setdefault(c[:2], []).append(forced(*c))
        new = {}
        for ga, v in requested.items():
            for cv in cons.get(ga, []):
                if ga not in pin and ga[0] not in pingroup:
                    v = newest(v, cv)
            new[ga] = v
        if new == selected:
            break
        selected = new
        print(f'pass {it + 1}: {len(selected)} artifacts', file=sys.stderr)

    # the list: every selected node that has an artifact, and is no mere redirect
    out = []
    for ga, v in sorted(selected.items()):
        if ga not in info:
            continue
        iv, redirect, ext = info[ga]
        if redirect:
            continue
        t = types.get(ga) or ext
        if t is None:
            continue
        out.append((ga[0], ga[1], v, t))
    # check that each artifact is served with that type; try the other type if not
    fetch({(g, a, v, t) for g, a, v, t in out})
    final = []
    for g, a, v, t in out:
        if not os.path.exists(path_of(g, a, v, t)):
            o = 'jar' if t == 'aar' else 'aar'
            fetch({(g, a, v, o)})
            if os.path.exists(path_of(g, a, v, o)):
                t = o
            else:
                missing.add((g, a, v))
                continue
        final.append((g, a, v, t))
    for m in sorted(missing):
        print('NOT SERVED: %s:%s:%s' % m, file=sys.stderr)

    lines = []
    for g, a, v, t in final:
        ty = '<type>aar</type>' if t == 'aar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}'
                     '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    block = '\n'.join(lines)
    pom = open(pom_path).read()
    begin = '<!-- BEGIN generated by tools/android_deps.py from tools/android-deps.txt: do not edit -->'
    end = '<!-- END generated -->'
    i, j = pom.index(begin), pom.index(end)
    pom = pom[:i + len(begin)] + '\n' + block + '\n    ' + pom[j:]
    open(pom_path, 'w').write(pom)
    print(f'{len(final)} artifacts ({sum(1 for x in final if x[3] == "aar")} AARs) written to {pom_path}',
          file=sys.stderr)
    return 1 if missing else 0


if __name__ == '__main__':
    sys.exit(main())
