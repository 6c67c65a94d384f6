#!/usr/bin/env bash
# Installs (when absent) and starts MariaDB and Redis on this machine, then creates the
# service's database and user; the service creates its tables at start (db/schema.sql). Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server redis-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
    for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli ping >/dev/null 2>&1; then
    redis-server --daemonize yes
    for _ in $(seq 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb -e "CREATE DATABASE IF NOT EXISTS merchant_sign DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'ms'@'localhost' IDENTIFIED BY 'ms';
CREATE USER IF NOT EXISTS 'ms'@'127.0.0.1' IDENTIFIED BY 'ms';
GRANT ALL ON merchant_sign.* TO 'ms'@'localhost';
GRANT ALL ON merchant_sign.* TO 'ms'@'127.0.0.1';"

# The OSS stand-in's files are read back at http://<bucket>.<endpoint>/<key>, i.e. at
# merchant-sign.localhost: that name points at this machine.
grep -q 'merchant-sign\.localhost' /etc/hosts || echo '127.0.0.1 merchant-sign.localhost' >> /etc/hosts
