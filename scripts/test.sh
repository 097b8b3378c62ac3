#!/usr/bin/env bash
# 构建并测试：启动 MariaDB 与替身后运行 mvn -B test
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
mkdir -p target
source scripts/stubs.sh
mvn -B test
