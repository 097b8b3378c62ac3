#!/usr/bin/env bash
# 安装（缺少时）并启动 MariaDB，建库 template / template_test 与用户 template（可重复执行）
set -e
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS template DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS template_test DEFAULT CHARSET utf8mb4;
CREATE USER IF NOT EXISTS 'template'@'127.0.0.1' IDENTIFIED BY 'template';
CREATE USER IF NOT EXISTS 'template'@'localhost' IDENTIFIED BY 'template';
GRANT ALL ON template.* TO 'template'@'127.0.0.1', 'template'@'localhost';
GRANT ALL ON template_test.* TO 'template'@'127.0.0.1', 'template'@'localhost';"
