-- Seed rows of the common reference data (regions, categories, banks, union line numbers) that
-- the option lists, bank lookups and template XML fragments read. Region/category ids match the
-- item customCodes of form-templates/quick-sign.xml (AutoRegion<region id>, AutoMcc<category id>).

-- 通用地区
INSERT IGNORE INTO region (id, re_code, re_name) VALUES
(6001, '110000', '北京市'), (6002, '110100', '北京市'), (6003, '110101', '东城区'),
(6004, '330000', '浙江省'), (6005, '330100', '杭州市'), (6006, '330106', '西湖区');

-- 进件地区(type 5)及其与通用地区的对应
INSERT IGNORE INTO signed_region (id, pid, name, value, level, type) VALUES
(6101, 0, '浙江省', '3300', 1, 5), (6102, 6101, '杭州市', '3310', 2, 5), (6103, 6102, '西湖区', '3316', 3, 5);
INSERT IGNORE INTO region_associate (id, signed_region_id, region_id) VALUES
(6101, 6101, 6004), (6102, 6102, 6005), (6103, 6103, 6006);

-- 行业类目(type 1)
INSERT IGNORE INTO category (id, pid, name, value, level, type) VALUES
(6201, 0, '餐饮', '1000', 1, 1), (6202, 6201, '中餐', '1001', 2, 1), (6203, 6202, '快餐', '5814', 3, 1),
(6204, 0, '零售', '2000', 1, 1), (6205, 6204, '便利店', '2001', 2, 1), (6206, 6205, '便利店', '5499', 3, 1);

-- 卡号前缀对应的银行, with the quick-sign bank option it stands for: auto_field_id is the id of
-- AutoBranchName (20) as the form-service replacement numbers quick-sign's fields when quick-sign is
-- the first template imported into it, as the README's order does (its ids come from one sequence).
INSERT IGNORE INTO ms_bank (id, card_number, bank, auto_field_id, auto_item_value) VALUES
(6301, '622202', '中国工商银行', 20, 'ICBC'), (6302, '621700', '中国建设银行', 20, 'CCB'), (6303, '622848', '中国农业银行', 20, 'ABC');

-- 支行联行号
INSERT IGNORE INTO mybank_union_line_number (id, inst_out_code, bank_name, direct_bank_code, bank_type) VALUES
(6401, '102100099996', '中国工商银行股份有限公司北京市分行营业部', '102100099996', '102'),
(6402, '102331000019', '中国工商银行股份有限公司杭州西湖支行', '102100099996', '102'),
(6403, '105100000017', '中国建设银行股份有限公司北京市分行', '105100000017', '105');

-- 代理商: merchants the program creates for quick sign name agent 1 (MsMerchantSignServiceImpl)
INSERT IGNORE INTO agent (id, name) VALUES (1, '默认代理商');
