#!/bin/bash
# Makes the stand-in server's self-signed certificate for every name in the hosts file (run by
# pom.xml before the tests): OUT/standin.p12 holds the key for the server, OUT/truststore.p12 the
# certificate that the test JVM trusts (-Djavax.net.ssl.trustStore). Usage: gen-cert.sh OUT HOSTS
set -e
OUT=$1; HOSTS=$2
[ -f "$OUT/standin.p12" ] && [ -f "$OUT/truststore.p12" ] && [ "$OUT/standin.p12" -nt "$HOSTS" ] && exit 0
mkdir -p "$OUT"; rm -f "$OUT/standin.p12" "$OUT/truststore.p12" "$OUT/standin.crt"
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$HOSTS")
keytool -genkeypair -keystore "$OUT/standin.p12" -storetype PKCS12 -storepass standin -keypass standin \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$SAN"
keytool -exportcert -keystore "$OUT/standin.p12" -storepass standin -alias standin -file "$OUT/standin.crt"
keytool -importcert -noprompt -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass standin \
  -alias standin -file "$OUT/standin.crt"
