-- 每次启动执行（spring.sql.init.mode: always）
CREATE TABLE IF NOT EXISTS admin (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(64),
    user_number VARCHAR(64) NOT NULL UNIQUE COMMENT '登录账号',
    pass_word   VARCHAR(128) NOT NULL,
    statu       INT NOT NULL DEFAULT 0 COMMENT '0 正常 1 冻结'
) DEFAULT CHARSET = utf8mb4 COMMENT '管理员';

CREATE TABLE IF NOT EXISTS admin_menu (
    id        INT AUTO_INCREMENT PRIMARY KEY,
    parent_id INT NOT NULL DEFAULT 0,
    name      VARCHAR(64) NOT NULL
) DEFAULT CHARSET = utf8mb4 COMMENT '后台角色';

CREATE TABLE IF NOT EXISTS permission_setting (
    id                     INT AUTO_INCREMENT PRIMARY KEY,
    admin_menu_id          INT,
    house_type_management  VARCHAR(32),
    house_order_management VARCHAR(32)
) DEFAULT CHARSET = utf8mb4 COMMENT '权限设置';

CREATE TABLE IF NOT EXISTS users (
    id                  INT AUTO_INCREMENT PRIMARY KEY,
    user_name           VARCHAR(64),
    phone               VARCHAR(32),
    card_number         VARCHAR(64),
    fingerprint         TEXT,
    id_card             VARCHAR(32),
    id_card_information TEXT,
    user_menu_id        VARCHAR(32)
) DEFAULT CHARSET = utf8mb4 COMMENT '用户';

CREATE TABLE IF NOT EXISTS users_menu (
    id INT AUTO_INCREMENT PRIMARY KEY
) DEFAULT CHARSET = utf8mb4 COMMENT '员工权限';

CREATE TABLE IF NOT EXISTS house (
    id         INT AUTO_INCREMENT PRIMARY KEY,
    room_name  VARCHAR(64) NOT NULL,
    room_type  INT NOT NULL COMMENT '1 日租 其他 钟点',
    number     INT NOT NULL,
    room_price DECIMAL(10, 2) NOT NULL
) DEFAULT CHARSET = utf8mb4 COMMENT '房型';

CREATE TABLE IF NOT EXISTS house_number (
    id            INT AUTO_INCREMENT PRIMARY KEY,
    room_number   VARCHAR(32) NOT NULL,
    house_id      VARCHAR(32) NOT NULL,
    house_status  INT,
    electric_type VARCHAR(8)
) DEFAULT CHARSET = utf8mb4 COMMENT '房号';

CREATE TABLE IF NOT EXISTS house_number_state (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    house_number_id VARCHAR(32) NOT NULL,
    status          INT,
    start_time      DATETIME,
    end_time        DATETIME,
    order_number    VARCHAR(64)
) DEFAULT CHARSET = utf8mb4 COMMENT '房间状态';

CREATE TABLE IF NOT EXISTS house_lock (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    house_number_id INT NOT NULL,
    equipment_type  VARCHAR(64),
    equipment_state VARCHAR(64)
) DEFAULT CHARSET = utf8mb4 COMMENT '房间门锁';

CREATE TABLE IF NOT EXISTS house_order (
    id                 INT AUTO_INCREMENT PRIMARY KEY,
    order_number       VARCHAR(64) NOT NULL,
    order_status       VARCHAR(8),
    house_id           VARCHAR(32),
    house_number_id    VARCHAR(255),
    reserve_name       VARCHAR(64),
    reserve_phone      VARCHAR(32),
    reserve_live_time  DATETIME,
    reserve_leave_time DATETIME,
    price              DECIMAL(10, 2),
    house_order_number INT,
    live_day           VARCHAR(8),
    pay_price          DECIMAL(10, 2),
    pay_type           VARCHAR(8),
    order_channel      VARCHAR(8),
    live_users_id      VARCHAR(32),
    live_name          VARCHAR(64),
    live_time          DATETIME,
    leave_time         DATETIME,
    pay_time           DATETIME,
    refund_time        DATETIME,
    cancel_time        DATETIME,
    create_user        VARCHAR(32),
    update_user        VARCHAR(32)
) DEFAULT CHARSET = utf8mb4 COMMENT '订单信息';

CREATE TABLE IF NOT EXISTS house_order_bill (
    id INT AUTO_INCREMENT PRIMARY KEY
) DEFAULT CHARSET = utf8mb4 COMMENT '订单账单';

CREATE TABLE IF NOT EXISTS house_price (
    id             INT AUTO_INCREMENT PRIMARY KEY,
    house_id       VARCHAR(32) NOT NULL,
    price          DECIMAL(10, 2) NOT NULL,
    original_price DECIMAL(10, 2),
    set_date       VARCHAR(32) NOT NULL COMMENT 'yyyy-MM-dd,yyyy-MM-dd',
    admin_id       INT,
    create_time    DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '房型改价';

CREATE TABLE IF NOT EXISTS unlocking (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    order_number    VARCHAR(64),
    house_number_id VARCHAR(255),
    luid            VARCHAR(64),
    lock_user_id    VARCHAR(64),
    lock_status     VARCHAR(8),
    pass_word       VARCHAR(64)
) DEFAULT CHARSET = utf8mb4 COMMENT '订单开锁';

CREATE TABLE IF NOT EXISTS class_schedule (
    id        INT AUTO_INCREMENT PRIMARY KEY,
    date_time DATE NOT NULL,
    jsxm      VARCHAR(64) COMMENT '教师姓名',
    class_id  VARCHAR(32),
    remarks   VARCHAR(255)
) DEFAULT CHARSET = utf8mb4 COMMENT '课表';
