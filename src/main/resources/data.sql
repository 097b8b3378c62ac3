-- 初始管理员（账号 admin，密码 123456）及其全部权限（"0"），权限按管理员ID查找
INSERT IGNORE INTO admin (id, name, user_number, pass_word, statu) VALUES (1, '管理员', 'admin', '123456', 0);
INSERT IGNORE INTO permission_setting (id, admin_menu_id, house_type_management, house_order_management) VALUES (1, 0, '0', '0');
