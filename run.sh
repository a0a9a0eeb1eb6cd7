#!/usr/bin/env bash
# Builds the MIDlet suite and starts it in MicroEmulator's window.
#   ./run.sh             starts entry.TestMIDlet (the restaurant-promotion finder)
#   ./run.sh MapMIDlet   starts com.quanotec.javamap.entry.MapMIDlet (the map engine)
# The first start lays a copy of the memory-card data (src/main/card/MAP) at
# target/home/.microemulator/filesystem/c:/other/MAP, where later starts (and a data update)
# keep it; remove that folder to start again from the shipped data. Record stores stay in target/home.
# GPS_POSITION="ln,lat" gives the stand-in GPS device a fix (none: no fix).
set -e
cd "$(dirname "$0")"
midlet=entry.TestMIDlet
[ "$1" = MapMIDlet ] && midlet=com.quanotec.javamap.entry.MapMIDlet
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/emulator.cp
# the emulator's own MIDP classes, not the API jars the suite compiles against
cp=$(tr ':' '\n' < target/emulator.cp | grep -v -e midpapi20 -e cldcapi11 | paste -sd:)
home="$PWD/target/home"
if [ ! -d "$home/.microemulator/filesystem/c:/other/MAP" ]; then
    mkdir -p "$home/.microemulator/filesystem/c:/other"
    cp -r src/main/card/MAP "$home/.microemulator/filesystem/c:/other/"
fi
# MicroEmulator's MIDlet class loader cannot load the accessor class that Java generates after
# 15 reflective creations of one class (ActionController makes each Action so): never generate it
exec java -Dsun.reflect.inflationThreshold=2147483647 -Duser.home="$home" ${GPS_POSITION:+-Dgps.position="$GPS_POSITION"} \
    -cp "$cp:target/jetso.jar" org.microemu.app.Main \
    --device org/microemu/device/large/device.xml --impl org.microemu.cldc.file.FileSystem "$midlet"
