#!/usr/bin/env bash
# 后台启动 stubs/ 下的替身（门锁云 18081、微校 18082、微信支付 18083），脚本退出时停止；由 start.sh 与 test.sh 引入
cd "$(dirname "$0")/.." || exit 1
STUB_PIDS=""
for stub in DoorLockServer WeiXiaoServer WeiXinPayServer; do
  java "stubs/$stub.java" > "target/$stub.log" 2>&1 &
  STUB_PIDS="$STUB_PIDS $!"
done
trap 'kill $STUB_PIDS 2>/dev/null' EXIT
for port in 18081 18082 18083; do
  for i in $(seq 1 60); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 1; done
done
