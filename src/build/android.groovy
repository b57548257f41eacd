// Does for Maven what the Android build does before compiling: puts each AAR's classes.jar on the
// class path, runs aapt once over the app's and the AARs' resources (R.java for every package and
// one resource table, which Robolectric loads), and writes BuildConfig.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def generated = new File(target, 'generated-sources/aapt')
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
def resDirs = [new File(project.basedir, 'src/main/res')]
def packages = []

def unpack = { File aar, File dir ->
    new ZipFile(aar).withCloseable { zip ->
        zip.entries().findAll { !it.directory }.each { entry ->
            def out = new File(dir, entry.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(entry).bytes
        }
    }
    def res = new File(dir, 'res')
    if (!res.exists()) return
    // aapt v1 links against Android 10's resources: drop what it can't read.
    res.eachDir { def version = it.name =~ /-v(\d+)/; if (version.find() && version.group(1).toInteger() > 29) it.deleteDir() }
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml')) {
            def text = f.text
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                            .replaceAll(/\s*android:lStar="[^"]*"|\s*<attr name="android:lStar"\s*\/>/, '')
            if (fixed != text) f.text = fixed
        }
    }
}

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) unpack(a.file, dir)
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jar
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}-${lib.name}", a.version, a.scope, 'jar', null, jar)
        extra.file = lib
        project.artifacts << extra
    }
    def rTxt = new File(dir, 'R.txt')
    if (new File(dir, 'res').exists() && rTxt.exists() && rTxt.length() > 0) {
        resDirs << new File(dir, 'res')
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

generated.mkdirs()
def apk = new File(target, 'resources.ap_')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml",
               '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-J', generated.path, '-F', apk.path, '--extra-packages', packages.unique().join(':')]
resDirs.each { command += ['-S', it.path] }
def process = command.execute()
def errors = new StringBuffer()
process.consumeProcessErrorStream(errors)
process.inputStream.text
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$errors")

def buildConfig = new File(generated, 'com/weldalia/checklists/BuildConfig.java')
buildConfig.text = """package com.weldalia.checklists;

public final class BuildConfig {
    public static final String VERSION_NAME = "${project.version}";
}
"""
project.addCompileSourceRoot(generated.path)

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_resource_apk=${apk.path}\n"
