-- Fshows (FSHOWSPAY, pay channel 24) seed data: the credentials of the default service provider
-- (ISV 1) for Fshows, its vendor number and MD5 sign secret (made once for this project; the
-- outside-server's fshows.* holds the same). ISV 1 and its default/app rows come with
-- data-onboarding.sql.
INSERT IGNORE INTO ms_isv_sign (id, isv_id, pay_channel_id, data) VALUES
  (824, 1, 24, '{"vendorSn":"2020010100000024","secret":"61d6a3d00ce7e0fb1d16fb2617b3e75b"}');

-- Fshows' bank code (FshowsBankCode) of each quick-sign bank option (AutoBranchName, field 20, see data-core.sql)
INSERT IGNORE INTO ms_bank_value (id, pay_channel_id, auto_field_id, auto_item_value, value) VALUES
(2401, 24, 20, 'ICBC', 'ICBC'), (2402, 24, 20, 'CCB', 'CCB'), (2403, 24, 20, 'ABC', 'ABC');
