// Android dependency step for a plain Maven build (run by gmavenplus in generate-sources).
//
// Why: AndroidX POMs (published by Gradle) name AAR-only modules as type jar, mix aar/jar types for one
// module and pin exact ranges like [1.7.8]; Maven alone fails on them. This script
//  1. collects the whole dependency graph itself (project <dependencies> plus the <dependencies> of the
//     profile "android-deps", which Maven never activates), with the project's dependencyManagement
//     (a BOM works), one node per group:artifact whatever the type, newest version wins (as in Gradle);
//  2. takes each module's artifact by its POM packaging: aar -> the AAR's classes.jar (+ libs/*.jar),
//     jar -> the jar, pom / empty placeholder AAR (Kotlin Multiplatform roots) -> nothing;
//  3. replaces the project's resolved artifacts, so the Kotlin and Java compilers and Surefire see them;
//  4. runs Debian's aapt on the app's res + every AAR's res -> R.java of the app, resources.ap_ and R.txt;
//     writes R classes for every AAR package (only its own symbols, ids from the app's R.txt);
//  5. writes the manifest Robolectric reads (package, uses-sdk, activities of the AARs' manifests) and
//     com/android/tools/test_config.properties into target/test-classes.
import groovy.xml.XmlParser
import groovy.xml.XmlSlurper
import groovy.xml.XmlUtil
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.collection.DependencyGraphTransformationContext
import org.eclipse.aether.collection.DependencyGraphTransformer
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.eclipse.aether.util.graph.transformer.ChainedDependencyGraphTransformer
import org.eclipse.aether.util.graph.transformer.ConflictResolver
import org.eclipse.aether.util.graph.transformer.JavaDependencyContextRefiner
import org.eclipse.aether.util.graph.transformer.JavaScopeDeriver
import org.eclipse.aether.util.graph.transformer.JavaScopeSelector
import org.eclipse.aether.util.graph.transformer.SimpleOptionalitySelector
import org.eclipse.aether.util.version.GenericVersionScheme

import java.util.zip.ZipFile

/** Gives aar- and jar-typed references to one module the same conflict key (extension jar). */
class UnifyTypes implements DependencyGraphTransformer {
    DependencyNode transformGraph(DependencyNode node, DependencyGraphTransformationContext ctx) {
        def seen = Collections.newSetFromMap(new IdentityHashMap())
        def stack = [node]
        while (stack) {
            DependencyNode n = stack.pop()
            if (!seen.add(n)) continue
            def a = n.artifact
            if (a != null && a.extension == 'aar') {
                n.artifact = new DefaultArtifact(a.groupId, a.artifactId, a.classifier, 'jar', a.version)
            }
            stack.addAll(n.children)
        }
        return node
    }
}

/** Newest version wins (Gradle's rule); Maven's nearest-wins picks too old AndroidX versions. */
class HighestVersion extends ConflictResolver.VersionSelector {
    void selectVersion(ConflictResolver.ConflictContext ctx) {
        def best = null
        for (item in ctx.items) {
            if (best == null) { best = item; continue }
            int c = item.node.version.compareTo(best.node.version)
            if (c > 0 || (c == 0 && item.depth < best.depth)) best = item
        }
        ctx.winner = best
    }
}

def props = project.properties
def interp = { String s -> s == null ? null : s.replaceAll(/\$\{([^}]+)\}/) { all, k -> props.getProperty(k) ?: (k == 'project.version' ? project.version : all) } }
def out = new File(project.build.directory, 'android')
def aarDir = new File(out, 'aar')
out.mkdirs()

def system = session.container.lookup(RepositorySystem)
def handlers = session.container.lookup(ArtifactHandlerManager)
def repos = project.remoteProjectRepositories
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.dependencyGraphTransformer = new ChainedDependencyGraphTransformer(
        new UnifyTypes(),
        new ConflictResolver(new HighestVersion(), new JavaScopeSelector(), new SimpleOptionalitySelector(), new JavaScopeDeriver()),
        new JavaDependencyContextRefiner())

// ---- 1. collect -------------------------------------------------------------------------------
def scheme = new GenericVersionScheme()
def newer = { String a, String b -> scheme.parseVersion(a).compareTo(scheme.parseVersion(b)) > 0 }
def managed = [:]   // groupId:artifactId -> version (the project's dependencyManagement, BOMs included)
(project.dependencyManagement?.dependencies ?: []).each { d -> managed["${d.groupId}:${d.artifactId}".toString()] = d.version }
def androidProfile = project.model.profiles.find { it.id == 'android-deps' }
def declared = project.dependencies + (androidProfile?.dependencies ?: [])
def forced = [:]    // group:artifact -> version raised by a Gradle constraint (see below)
def pomFile = { String g, String a, String v ->
    try { system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, '', 'pom', v), repos, null)).artifact.file }
    catch (ArtifactResolutionException e) { null }
}
def collectWinners = {
    def versions = managed + forced
    def managedDeps = []
    versions.each { ga, v ->
        def (g, a) = ga.split(':')
        ['jar', 'aar'].each { ext -> managedDeps << new Dependency(new DefaultArtifact(g, a, '', ext, v), null) }  // whichever type a POM uses
    }
    def roots = declared.collect { d ->
        def g = interp(d.groupId), a = interp(d.artifactId)
        def v = interp(d.version) ?: managed["$g:$a".toString()]
        if (!v) throw new IllegalStateException("no version for $g:$a")
        if (forced["$g:$a".toString()] && newer(forced["$g:$a".toString()], v)) v = forced["$g:$a".toString()]
        def ext = d.type == 'test-jar' ? 'jar' : (d.type ?: 'jar')
        def classifier = d.type == 'test-jar' ? 'tests' : (d.classifier ?: '')
        def art = new DefaultArtifact(g, a, classifier, ext == 'aar' ? 'jar' : ext, v)
        if (d.scope == 'system') art = art.setFile(new File(interp(d.systemPath)))
        new Dependency(art, d.scope ?: 'compile', d.optional as boolean,
                (d.exclusions ?: []).collect { new Exclusion(it.groupId, it.artifactId, '*', '*') })
    }
    def graph = system.collectDependencies(rs, new CollectRequest(roots, managedDeps, repos)).root
    def nodes = []
    def seen = new HashSet()
    def visited = Collections.newSetFromMap(new IdentityHashMap())
    def walk
    walk = { DependencyNode n ->
        n.children.each { c ->
            if (!visited.add(c)) return
            def key = "${c.artifact.groupId}:${c.artifact.artifactId}:${c.artifact.classifier}"
            if (seen.add(key)) nodes << c
            walk(c)
        }
    }
    walk(graph)
    nodes
}
// Gradle writes a module's dependency constraints (e.g. "all of androidx.lifecycle at 2.8.7") into the
// <dependencyManagement> of the POM it publishes; Maven ignores them there. Apply them as Gradle does:
// upgrade-only, to modules in the graph, until nothing changes.
def nodes
for (int round = 1; ; round++) {
    nodes = collectWinners()
    def inGraph = nodes.collectEntries { ["${it.artifact.groupId}:${it.artifact.artifactId}".toString(), it.artifact.baseVersion] }
    def raised = [:]
    nodes.each { n ->
        def pom = pomFile(n.artifact.groupId, n.artifact.artifactId, n.artifact.baseVersion)
        if (pom == null || !pom.text.contains('published-with-gradle-metadata')) return
        new XmlSlurper().parse(pom).dependencyManagement.dependencies.dependency.each { d ->
            def v = d.version.text()
            if (d.scope.text() == 'import' || !(v ==~ /[\w.\-]+/)) return
            // a constraint on a Kotlin Multiplatform root also holds for its -android / -jvm module,
            // which is what the POMs name instead of the root
            ['', '-android', '-jvm'].each { suffix ->
                def ga = "${d.groupId.text()}:${d.artifactId.text()}${suffix}".toString()
                if (inGraph.containsKey(ga) && newer(v, raised[ga] ?: inGraph[ga])) raised[ga] = v
            }
        }
    }
    raised.removeAll { ga, v -> managed.containsKey(ga) || pomFile(*ga.split(':'), v) == null }   // explicit pins win
    if (raised.isEmpty() || round == 5) break
    log.info("android-deps: round $round, constraints raise ${raised}")
    forced.putAll(raised)
}

// ---- 2. files -----------------------------------------------------------------------------------
def resolveFile = { String g, String a, String c, String ext, String v ->
    try {
        system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, c, ext, v), repos, null)).artifact.file
    } catch (ArtifactResolutionException e) { null }
}
def packagingOf = { File pom ->
    def m = pom?.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/
    m.find() ? m.group(1) : 'jar'
}
// aapt links against Debian's framework-res.apk (API 29): AAR resources made for newer APIs are adapted:
// res dirs qualified -v30 and up are left out, android: attributes the framework lacks (lStar, ...) dropped,
// aapt2's <id name="x"/> written as <item type="id" name="x"/>.
def frameworkRes = props.getProperty('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
def aaptExe = props.getProperty('aapt.executable', 'aapt')
int fwApi = (props.getProperty('android.framework.api', '29')) as int
def fwAttrs = new HashSet()
def dump = new ProcessBuilder(aaptExe, 'dump', 'resources', frameworkRes).redirectErrorStream(true).start()
dump.inputStream.eachLine { line ->
    def m = line =~ /spec resource 0x\w+ android:attr\/(\w+)/
    if (m.find()) fwAttrs << m.group(1)
}
if (dump.waitFor() != 0 || fwAttrs.isEmpty()) throw new IllegalStateException("cannot read attrs of $frameworkRes")
def resApi = { String name ->
    def m = name =~ /^res\/[^\/]*-v(\d+)(?:-[^\/]*)?\//
    m.find() ? (m.group(1) as int) : 0
}
def fixResXml = { File f, String name ->
    def t = f.getText('UTF-8')
    def keep = { String attr -> fwAttrs.contains(attr) }
    if (name ==~ /res\/values[^\/]*\/.*/) {
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<attr name="android:(\w+)"[^>]*\/>/) { all, a -> keep(a) ? all : '' }
        t = t.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, a -> keep(a) ? all : '' }
    } else {
        t = t.replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, a -> keep(a) ? all : '' }
    }
    f.setText(t, 'UTF-8')
}
def jarHandler = handlers.getArtifactHandler('jar')
def resolved = new LinkedHashSet()
def aars = []   // [dir, package]
def addArtifact = { String g, String a, String v, String scope, String classifier, File f ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier ?: null, jarHandler)
    art.file = f
    art.resolved = true
    resolved << art
}
nodes.each { DependencyNode n ->
    def art = n.artifact
    def (g, a, v, c) = [art.groupId, art.artifactId, art.baseVersion, art.classifier]
    def scope = n.dependency.scope ?: 'compile'
    if (art.file != null && scope == 'system') { addArtifact(g, a, v, scope, c, art.file); return }
    def packaging = c ? 'jar' : packagingOf(resolveFile(g, a, '', 'pom', v))
    if (packaging == 'pom') return
    if (packaging == 'aar') {
        File aar = resolveFile(g, a, '', 'aar', v)
        if (aar == null) { log.warn("no AAR for $g:$a:$v"); return }
        def dir = new File(aarDir, "$g-$a-$v")
        def stamp = new File(dir, '.unpacked')
        if (!stamp.exists()) {
            dir.deleteDir(); dir.mkdirs()
            new ZipFile(aar).withCloseable { z ->
                z.entries().each { e ->
                    if (e.directory) return
                    def name = e.name
                    if (name == 'classes.jar' || name == 'R.txt' || name == 'AndroidManifest.xml'
                            || (name.startsWith('libs/') && name.endsWith('.jar')) || name.startsWith('assets/')
                            || (name.startsWith('res/') && resApi(name) <= fwApi)) {
                        def f = new File(dir, name)
                        f.parentFile.mkdirs()
                        z.getInputStream(e).withCloseable { f.bytes = it.bytes }
                        if (name.startsWith('res/') && name.endsWith('.xml')) fixResXml(f, name)
                    }
                }
            }
            stamp.text = aar.absolutePath
        }
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) return   // placeholder AAR of a Kotlin Multiplatform root
        addArtifact(g, a, v, scope, null, classes)
        new File(dir, 'libs').listFiles()?.sort()?.each { addArtifact(g, a, v, scope, 'aarlib-' + it.name - '.jar', it) }
        def manifest = new File(dir, 'AndroidManifest.xml')
        def pkg = manifest.exists() ? new XmlSlurper().parse(manifest).@package.text() : ''
        aars << [dir: dir, pkg: pkg, scope: scope, id: "$g:$a:$v"]
        return
    }
    File jar = resolveFile(g, a, c, 'jar', v)
    if (jar == null) { log.warn("no jar for $g:$a:$v"); return }
    addArtifact(g, a, v, scope, c, jar)
}
project.setResolvedArtifacts(resolved)
new File(out, 'classpath.txt').text = resolved.collect { "${it.groupId}:${it.artifactId}:${it.version}:${it.scope}${it.classifier ? ':' + it.classifier : ''} ${it.file}" }.join('\n') + '\n'
log.info("android-deps: ${resolved.size()} classpath entries, ${aars.size()} AARs (see ${new File(out, 'classpath.txt')})")

// ---- 3b. sources: src/main/java less the pom's compile.excludes (a file, or a folder ending in /) -> target/src-main
def excludes = ((props.getProperty('compile.excludes') ?: '') + ' ' + (session.userProperties.getProperty('compile.excludes.extra') ?: '')).split(/\s+/).findAll { it }
def only = (session.userProperties.getProperty('compile.only') ?: '').split(/\s+/).findAll { it }
if (excludes || only) {
    def srcMain = new File(project.basedir, 'src/main/java')
    def mirror = new File(project.build.directory, 'src-main')
    mirror.deleteDir()
    srcMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = srcMain.toPath().relativize(f.toPath()).toString()
        if (excludes.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
        if (only && !only.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
        def t = new File(mirror, rel)
        t.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), t.toPath())
    }
    project.compileSourceRoots.remove(srcMain.path)
    project.addCompileSourceRoot(mirror.path)
    log.info("android-deps: ${excludes.size()} entries of compile.excludes left out (see ${mirror})")
}

// ---- 3c. tests: with -Dtest.only="a/ b/" only those folders of src/test/java (and support/) are compiled
def testOnly = (session.userProperties.getProperty('test.only') ?: '').split(/\s+/).findAll { it }
if (testOnly) {
    def srcTest = new File(project.basedir, 'src/test/java')
    def mirror = new File(project.build.directory, 'src-test')
    mirror.deleteDir()
    srcTest.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = srcTest.toPath().relativize(f.toPath()).toString()
        if (!(testOnly + ['support/']).any { rel.startsWith(it) }) return
        def t = new File(mirror, rel)
        t.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), t.toPath())
    }
    project.testCompileSourceRoots.remove(srcTest.path)
    project.addTestCompileSourceRoot(mirror.path)
}

// ---- 4. resources: aapt -> R.java, resources.ap_, R.txt ------------------------------------------
def namespace = props.getProperty('android.namespace')
def srcManifest = new File(project.basedir, props.getProperty('android.manifest', 'src/main/AndroidManifest.xml'))
def resDir = new File(project.basedir, props.getProperty('android.res', 'src/main/res'))
def assetsDir = new File(project.basedir, props.getProperty('android.assets', 'src/main/assets'))

// manifest for aapt and Robolectric: package, uses-sdk, plus the <activity> entries of the AARs
// (e.g. ui-test-manifest's ComponentActivity for createComposeRule()).
def mf = new XmlParser(false, false).parse(srcManifest)
if (!mf.@package) mf.attributes().put('package', namespace)
namespace = mf.@package
if (!mf.'uses-sdk') {
    mf.children().add(0, new Node(null, 'uses-sdk', ['android:minSdkVersion': props.getProperty('android.minSdk', '24'),
                                                     'android:targetSdkVersion': props.getProperty('android.targetSdk', '35')]))
}
def app = mf.application ? mf.application[0] : new Node(mf, 'application')
def known = app.activity.collect { it.'@android:name' } as Set
aars.each { aar ->
    def m = new File(aar.dir, 'AndroidManifest.xml')
    if (!m.exists()) return
    new XmlParser(false, false).parse(m).application.activity.each { act ->
        def name = act.'@android:name'
        if (name?.startsWith('.')) name = aar.pkg + name
        if (name && known.add(name)) {
            act.attributes().put('android:name', name)
            app.append(act)
        }
    }
}
def mergedManifest = new File(out, 'AndroidManifest.xml')
mergedManifest.text = XmlUtil.serialize(mf).replace('${applicationId}', namespace)

def genR = new File(project.build.directory, 'generated-sources/r')
def genLibR = new File(project.build.directory, 'generated-sources/aar-r')
[genR, genLibR].each { it.deleteDir(); it.mkdirs() }
def resApk = new File(out, 'resources.ap_')
def cmd = [aaptExe, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest.path, '-I', frameworkRes,
           '-J', genR.path, '-F', resApk.path, '--output-text-symbols', out.path]
if (resDir.isDirectory()) cmd += ['-S', resDir.path]
aars.each { if (new File(it.dir, 'res').isDirectory()) cmd += ['-S', new File(it.dir, 'res').path] }
if (assetsDir.isDirectory()) cmd += ['-A', assetsDir.path]
log.info("aapt: ${cmd.size()} args")
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def aaptOut = proc.inputStream.text
if (proc.waitFor() != 0) {
    log.error(aaptOut)
    throw new IllegalStateException("aapt failed (exit ${proc.exitValue()})")
}
if (aaptOut.trim()) log.debug(aaptOut)

// R classes of the AAR packages: their own R.txt symbols, with the ids aapt gave (non-final, like AGP).
def ids = [:]        // "type/name" -> value text
new File(out, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) ids["${m.group(2)}/${m.group(3)}".toString()] = m.group(4)
}
def libR = new TreeMap()   // package -> type -> name -> declaration
aars.each { aar ->
    def rtxt = new File(aar.dir, 'R.txt')
    if (!aar.pkg || !rtxt.exists() || aar.pkg == namespace) return
    rtxt.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (!m.matches()) return
        def (kind, type, name) = [m.group(1), m.group(2), m.group(3)]
        def value = ids["$type/$name".toString()] ?: (kind == 'int[]' ? '{ }' : '0')
        libR.computeIfAbsent(aar.pkg) { new TreeMap() }.computeIfAbsent(type) { new TreeMap() }[name] =
                "    public static final ${kind} ${name} = ${value};".toString()
    }
}
libR.each { pkg, types ->
    def f = new File(genLibR, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\n// Generated by build/android-deps.groovy\npublic final class R {\n  private R() {}\n" +
            types.collect { t, fields -> "  public static final class $t {\n    private $t() {}\n" + fields.values().join('\n') + "\n  }\n" }.join('') + "}\n"
}
project.addCompileSourceRoot(genR.path)
project.addCompileSourceRoot(genLibR.path)

// ---- 5. Robolectric's config --------------------------------------------------------------------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p.setProperty('android_merged_manifest', mergedManifest.absolutePath)
p.setProperty('android_resource_apk', resApk.absolutePath)
p.setProperty('android_custom_package', namespace)
// Robolectric 4.18 reads only these three keys (assets travel inside resources.ap_, aapt -A)
cfg.withWriter { p.store(it, 'written by build/android-deps.groovy') }
log.info("android-deps: R of ${namespace} and of ${libR.size()} AAR packages, ${resApk}, ${cfg}")
