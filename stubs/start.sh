#!/usr/bin/env bash
# Start (not app code): builds the app and its stand-ins, then runs it under Robolectric through
# standin.AppLauncher, which reads one JSON array a line from standard input (see README.md). With
# a URI as argument, the app starts as a link to that URI would start it.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests process-test-classes </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
	-cp "target/test-classes:target/classes:target/aar/monitor-classes:$(cat target/classpath.txt)" \
	standin.AppLauncher "$@"
