#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate (SAN = every host in stubs/hosts); the tests trust it.
set -eu
cd "$(dirname "$0")/.."
[ -f target/stub.p12 ] && exit 0
san=$(awk '!/^#/ && NF > 1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
mkdir -p target
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san,ip:127.0.0.1" \
  -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
