#!/bin/sh
# Builds the six plugins and starts the stand-in server (see README) with them in server/plugins.
# It reads console lines from standard input; the plugins' data stays in server/plugins/<name>/.
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never package -DskipTests </dev/null >&2
mkdir -p server/plugins
cp antibot/target/*-1.0.jar relationship/target/*-1.0.jar customrecipe/target/*-1.0.jar \
    clearchat/target/*-1.0.jar nofall/target/*-1.0.jar quitjoin/target/*-1.0.jar server/plugins/
cd server
exec java -jar ../stubs/target/bukkit-standin-1.0-server.jar
