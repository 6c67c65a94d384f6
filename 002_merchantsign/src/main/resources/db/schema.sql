-- Tables of merchant-sign-service (MariaDB). The program runs this file at start
-- (spring.datasource.schema), and mybatis-generator-maven-plugin reads it at build time (on H2 in
-- MySQL mode) to generate the Auto* models, *Example classes and mapper XML; see generatorConfig.xml.
-- Keep comments between statements: the generator's script runner joins the lines of a statement.
-- TINYINT (not TINYINT(1)) gives Byte, TEXT columns are read as VARCHAR (columnOverride).

-- 进件记录: one row per merchant and pay channel
CREATE TABLE IF NOT EXISTS ms_merchant_sign (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    out_merchant_no VARCHAR(64) NOT NULL,
    merchant_no VARCHAR(64),
    pay_channel INT NOT NULL,
    form_id BIGINT,
    isv_id BIGINT,
    status TINYINT,
    enabled TINYINT DEFAULT 1,
    is_delete TINYINT DEFAULT 0,
    channel_merchant_no VARCHAR(64),
    sign_no VARCHAR(64),
    data TEXT,
    last_fail_reason VARCHAR(1024),
    sign_time DATETIME,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 通道与表单模板
CREATE TABLE IF NOT EXISTS ms_channel_template (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pay_channel_id INT,
    form_template_id BIGINT,
    enabled TINYINT,
    pay_enabled TINYINT,
    merchant_sign_priority INT,
    required TINYINT
);

-- 服务商(app)可用的通道
CREATE TABLE IF NOT EXISTS ms_channel_agent (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id VARCHAR(64),
    pay_channel_id INT,
    enabled TINYINT,
    merchant_sign_priority INT,
    required TINYINT
);

-- 通道支持的支付类型与入口
CREATE TABLE IF NOT EXISTS ms_channel_product (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pay_channel INT,
    pay_type TINYINT,
    pay_entry TINYINT
);

-- 通道字段与一点进件字段的映射
CREATE TABLE IF NOT EXISTS ms_sign_field_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    channel_template_id BIGINT,
    field_code VARCHAR(128),
    mapping_field_code VARCHAR(128),
    is_ban_modify_after_success TINYINT DEFAULT 0
);

-- 通道可选值与一点进件可选值的映射
CREATE TABLE IF NOT EXISTS ms_sign_field_item_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    channel_template_id BIGINT,
    item_code VARCHAR(128),
    mapping_item_code VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS ms_isv (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(128)
);

-- 服务商主体在各通道的签约参数(JSON)
CREATE TABLE IF NOT EXISTS ms_isv_sign (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    isv_id BIGINT,
    pay_channel_id INT,
    data TEXT
);

-- 服务商(app)在各通道使用的主体
CREATE TABLE IF NOT EXISTS ms_app_isv (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id VARCHAR(64),
    pay_channel_id BIGINT,
    isv_id BIGINT,
    enabled TINYINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 通道默认主体
CREATE TABLE IF NOT EXISTS ms_default_isv (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pay_channel_id BIGINT,
    isv_id BIGINT,
    enabled TINYINT
);

CREATE TABLE IF NOT EXISTS ms_sub_isv (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS ms_sub_isv_sign (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    sub_isv_id BIGINT,
    data VARCHAR(2048)
);

CREATE TABLE IF NOT EXISTS ms_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    out_merchant_no VARCHAR(64),
    sub_isv_app_id VARCHAR(64)
);

-- 卡号前缀对应的银行; auto_field_id/auto_item_value: 一点进件模板中银行字段的id与可选值
CREATE TABLE IF NOT EXISTS ms_bank (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    card_number VARCHAR(32),
    bank VARCHAR(128),
    auto_field_id BIGINT,
    auto_item_value VARCHAR(64)
);

-- 一点进件银行可选值在各通道的值 (MsBankDalMapper.selectBankValue)
CREATE TABLE IF NOT EXISTS ms_bank_value (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pay_channel_id BIGINT,
    auto_field_id BIGINT,
    auto_item_value VARCHAR(64),
    value VARCHAR(64)
);

-- 商户类型+通道+MCC 对应的通道MCC参数
CREATE TABLE IF NOT EXISTS ms_type_mcc_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    merchant_type VARCHAR(32),
    pay_channel_id INT,
    auto_mcc_value VARCHAR(64),
    channel_mcc_param VARCHAR(64),
    channel_mcc_param1 VARCHAR(64)
);

-- 网商联行号
CREATE TABLE IF NOT EXISTS mybank_union_line_number (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    instinner_code VARCHAR(64),
    ibps_code VARCHAR(64),
    inst_out_code VARCHAR(64),
    inst_out_code_type VARCHAR(64),
    memo VARCHAR(256),
    agent_bank_code VARCHAR(64),
    bank_name VARCHAR(256),
    bank_type VARCHAR(64),
    direct_bank_code VARCHAR(64),
    higher_bank_list VARCHAR(256),
    bear_bank_code VARCHAR(64),
    charge_bank_code VARCHAR(64),
    ccpc_code VARCHAR(64),
    city_code VARCHAR(64),
    system_sign VARCHAR(64),
    category_code VARCHAR(64)
);

-- 合利宝经营类目; merchant_type: 商户类型, 多个以逗号分开
CREATE TABLE IF NOT EXISTS helipay_category (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    merchant_type VARCHAR(32),
    mcc_public VARCHAR(64),
    mcc_helipay VARCHAR(64),
    industry_helipay VARCHAR(64),
    subclass_wechat VARCHAR(64),
    parentclass_wechat VARCHAR(64),
    mcc1_name VARCHAR(128),
    mcc2_name VARCHAR(128),
    mcc3_name VARCHAR(128),
    create_time VARCHAR(32),
    custom_field1 VARCHAR(32),
    custom_field2 VARCHAR(32)
);

-- 商户; flag_id: 商户编号
CREATE TABLE IF NOT EXISTS merchant (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    flag_id VARCHAR(64),
    name VARCHAR(128),
    category VARCHAR(64),
    contact VARCHAR(64),
    mobile_phone VARCHAR(32),
    email VARCHAR(128),
    address VARCHAR(256),
    sub_mch_id VARCHAR(64),
    agent_id BIGINT,
    manager_id BIGINT,
    status INT,
    province INT,
    city INT,
    prorara_limit DOUBLE,
    ali_prorara_limit DOUBLE,
    create_time DATETIME,
    update_time DATETIME
);

-- 代理商 (merchant.agent_id)
CREATE TABLE IF NOT EXISTS agent (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(128)
);

-- 商户的支付类型、入口所用通道
CREATE TABLE IF NOT EXISTS pay_merchant_conf (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    merchant_id BIGINT,
    pay_type TINYINT,
    pay_entry TINYINT,
    pay_channel_id INT
);

CREATE TABLE IF NOT EXISTS merchant_region (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64)
);

-- 通用地区
CREATE TABLE IF NOT EXISTS region (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    re_code VARCHAR(32),
    re_name VARCHAR(64)
);

-- 进件地区
CREATE TABLE IF NOT EXISTS signed_region (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT,
    name VARCHAR(64),
    value VARCHAR(32),
    level INT,
    type INT
);

-- 进件地区与通用地区的对应
CREATE TABLE IF NOT EXISTS region_associate (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    signed_region_id BIGINT,
    region_id BIGINT
);

-- 行业类目
CREATE TABLE IF NOT EXISTS category (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT,
    name VARCHAR(128),
    value VARCHAR(32),
    level INT,
    type INT
);

-- 服务商(app)的进件结果回调地址
CREATE TABLE IF NOT EXISTS sign_message_callback (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    app_id VARCHAR(64),
    url VARCHAR(512)
);
