-- 初始管理员（账号 admin，密码 123456，以 BCrypt 散列保存）及其全部权限（"0"），权限按管理员ID查找
INSERT IGNORE INTO admin (id, name, user_number, pass_word, statu) VALUES (1, '管理员', 'admin', '$2a$10$KIMIxar4RhAdXm9uSrlhAOaRoRpqJwgjBrwI/JCRYUJO7bBzXJYBS', 0);
-- 早先以明文保存的初始密码改为散列
UPDATE admin SET pass_word = '$2a$10$KIMIxar4RhAdXm9uSrlhAOaRoRpqJwgjBrwI/JCRYUJO7bBzXJYBS' WHERE id = 1 AND pass_word = '123456';
INSERT IGNORE INTO permission_setting (id, admin_menu_id, house_type_management, house_order_management) VALUES (1, 0, '0', '0');
