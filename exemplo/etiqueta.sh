#!/bin/sh
# exemplo/etiqueta.sh LABEL JOBNAME: builds the jar and starts the applet in IcedTea-Web's javaws.
# The jar is signed with a throwaway key: unsigned, the applet runs sandboxed and sees no printer.
set -e
cd "$(dirname "$0")/.."
mvn -B -q package -DskipTests
[ -f target/chave.p12 ] || keytool -genkeypair -keystore target/chave.p12 -storepass etiquetas -alias etiquetas -dname CN=Etiquetas -keyalg RSA
jarsigner -keystore target/chave.p12 -storepass etiquetas target/etiquetas.jar etiquetas
javaws exemplo/etiqueta.jnlp -param "etiqueta=$1" -param "jobname=$2"
