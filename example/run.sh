#!/usr/bin/env bash
# Builds the library, the economic module stand-in (stubs/) as a plug-in jar in
# resources/plugins/economic/ and the example, then runs the example from the repository root.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p target/stubs target/example resources/plugins/economic
javac -d target/stubs -cp target/classes stubs/economic/config/EconomicModuleManager.java
jar cf resources/plugins/economic/economic-module.jar -C target/stubs .
javac -d target/example -cp "$CP" example/Example.java
java -Djava.system.class.loader=org.evlazo.airqplus.classLoader.CustomClassLoader -cp "target/example:$CP" Example
