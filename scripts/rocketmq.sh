#!/usr/bin/env bash
# Starts the RocketMQ name server (port 9876) and broker (port 10911) of stubs/rocketmq-launcher
# in the background, when not yet running. Build first (mvn -B install -DskipTests). Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
if (exec 3<>/dev/tcp/127.0.0.1/9876) 2>/dev/null; then
    echo "RocketMQ name server already running"; exit 0
fi
mkdir -p target
nohup java -jar stubs/rocketmq-launcher/target/rocketmq-launcher-1.0.0-SNAPSHOT-exec.jar 9876 10911 target/rocketmq-store \
    > target/rocketmq.log 2>&1 &
for _ in $(seq 60); do
    grep -q "broker at" target/rocketmq.log 2>/dev/null && exit 0
    sleep 1
done
echo "RocketMQ did not start, see target/rocketmq.log" >&2; exit 1
