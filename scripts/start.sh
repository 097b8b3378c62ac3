#!/usr/bin/env bash
# 启动：MariaDB、替身，然后是应用（8080 端口）
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
mkdir -p target
source scripts/stubs.sh
mvn -B spring-boot:run
