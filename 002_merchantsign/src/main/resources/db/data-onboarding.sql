-- Seed data of the onboarding flow: the default service provider (ISV 1) and its test
-- credentials for WEIXIN (25) and ALIPAY (26) (the outside-server's wechat.* and alipay.* hold the
-- other halves), the default ISV of every channel, and the demo app's ISVs and channel order.
-- Channel issues add their own ms_isv_sign rows for ISV 1.
INSERT IGNORE INTO ms_isv (id, name) VALUES (1, '默认服务商');

INSERT IGNORE INTO ms_isv_sign (id, isv_id, pay_channel_id, data) VALUES
  (825, 1, 25, '{"wxAppId":"wx0000000000000001","wxMchId":"1900000001","wxSignKey":"wxtestsignkey0000000000000000001","wxCertPassword":"1900000001","wxSecret":"wxtestsecret00000000000000000001"}'),
  (826, 1, 26, '{"aliAppId":"2021000000000001","aliKey":"MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCsiJJQzRVAdr2UIP599yS2yDQjLM8CCeGryfGsLmHbZcwYJZzVt09cm4yRU4y69NHsD0NlP216bhp2Gt1Rt1qQnV/AnmTDKdmG/q1bM7uNG29R/+OkZYjpNUazABoQL/hehTXSOONdzHYMocVvjVOFTV7vQMjIdGBUoFr/wPuBO1nNjlPuEfAMGSHVWCVtnpnQh2WY696D5RGKpNLUS+vbaqiJUF2ldRsVw8TTYmQATs0q/1/JgWo8XBNkUnKc9npDtbT2TiCjpgC0LuHjF+JHL+WfCAK7URgRzfqsQF2dUirLySDRzdMG1+JTG58V4E4xit7O2/DUUc1F7g2ClaT7AgMBAAECggEAUersMZIWB4v5OhYqTwujcmd/Hb5eMTUY4XRaGyrQipd8PnDJVM2a0DkIlk2pkXDBJQggMzfY1prlVHMv5uccCHK4Ll/mLqW1ovtTuuxGndpLUg8hegI9baC+hynCtjHYhqRP6BbbmUMFP70lXXAoGjAgpY9IZaifvj5+xlTN9U69ne+IAUUkYiUof0OmfBSRxhihqgCVRrBygSaOk8xWbV3lk4eXF+wEX1xy9zISVH1rTbY0jHMIaePuW+W/siJ/dWAP+Zk6wHw6g9pBC6qgmit1ftbBTZtO7WtXt5radOcN1uoUHco6tg2AsetMylDPHdQ97gPXPvD3cPAh1PK0pQKBgQDVbp4Qvng/kffPDrn8coH7VswCiZq3pJyKa4+Vq0a6C1ZjGSwJ169CHqJ7SuzkaOg0HxazeY6EAfHCPOMmxth7ir3yHvvVRXySQDT5FPwASOyN8COnldj/qLotB3ipKcPb6koXayhy5lLV7416ZAoizVwJvvTTw1WYpoEwwKk1bQKBgQDO8cJLM2iG25Fqw0KKYEbFo7UpNaUufxw5GTVRnCjvgSMVrhljazgM2+ygb2k/exn4zijzHBeq5hSBfWyLIgX5n2wfe0dRBr2HP71mSlIpzSm2rfj+H4c4fpS1jyNUgiel1oJyVc5pmSge6KmL1mOVFZgjOvDdW2wy1HxRpN+LBwKBgQCQmjt5eLKbz1en74BO633pPatG5NfwKBTvK2TCsKJgliHXTkyp9nmFQKAxDFhngDQibBXDT04hXfff88SqlvpA6YU7r4ZLvqJhrCK3x2HdB4tNty9Q8ZNt03Ef5Pn5EpTiQGAmcbGb9zSUQZMHIxRC9AOxjrDtcGBj5huNXlrGGQKBgDIX42hAsXSzgafOTDUiyP7eeePX0HxI2JQZvgZbPq17HPsKgarHMXIrakQLs/Zh3g+UF+WBT1lXCG+v5K5pNfkO1iVougKrFwW+MCKqqujjeM13n2YkS58pROYOGAdE2kQSgNEcZDK7mDKjLydiZgiYiZM9mUB7+Nz1AoLg3hvRAoGAGuWuDUuoW0Zpk7BNugO+pzndigBC/C7YYGacbzDfwLnJvTRTWY0sNlveRlR4N5LP75YwvmNDYRlwjOg4uN1gMMx5T1aF5VppTmaeoF+rQihxCKTsK+jzNziyfOv2ljmeAXi/82r02eqQ46qVettYCy/QQ1YCCUYXg4fnOaefhxo=","aliPublicKey":"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5ns1KSoA81ObFIbnrSsYsSXEAQn6p6NeEfnYQCgB4rIiMJxRcvmop8STBCFYl6kzw0oap0WWE+Wneawr8HJZYx1q5s0bm6YmU8l+qzdvoSpxvXau8C44wLrwgCvQrRhGrW6T9WY1TEVr6G8JHA6w5Mc75BSsIC2Dlf5hBqm7FSQzWGzvjVK+6EfPp0TTHXrdIkXTC+l2/605I3AdITypZTsj9KSiLQ1+iuIInfKWzgH9fVCclHsv16h9vfKuQRUSJoRBkVc3/7LmYmtWIgncERfG0aCigFCxyXMW4sruG8xRlo1YO/5H/t9j7g6ENG+kta7r4eL+LBVoj8l30hTQMQIDAQAB","aliSignType":"RSA2"}');

INSERT IGNORE INTO ms_default_isv (id, pay_channel_id, isv_id, enabled) VALUES
  (800, 0, 1, 1),
  (814, 14, 1, 1),
  (821, 21, 1, 1),
  (822, 22, 1, 1),
  (823, 23, 1, 1),
  (824, 24, 1, 1),
  (825, 25, 1, 1),
  (826, 26, 1, 1);

-- The demo app (outMerchantNo demo_<merchant>) signs with ISV 1 on every channel.
INSERT IGNORE INTO ms_app_isv (id, app_id, pay_channel_id, isv_id, enabled, create_time, update_time) VALUES
  (800, 'demo', 0, 1, 1, NOW(), NOW()),
  (814, 'demo', 14, 1, 1, NOW(), NOW()),
  (821, 'demo', 21, 1, 1, NOW(), NOW()),
  (822, 'demo', 22, 1, 1, NOW(), NOW()),
  (823, 'demo', 23, 1, 1, NOW(), NOW()),
  (824, 'demo', 24, 1, 1, NOW(), NOW()),
  (825, 'demo', 25, 1, 1, NOW(), NOW()),
  (826, 'demo', 26, 1, 1, NOW(), NOW());

-- Quick sign of the demo app goes through WEIXIN, a required channel.
INSERT IGNORE INTO ms_channel_agent (id, app_id, pay_channel_id, enabled, merchant_sign_priority, required) VALUES
  (825, 'demo', 25, 1, 1, 1);

-- Pay products of the direct channels: WEIXIN with WeChat (pay entry 2) scan, official-account
-- and swipe payments (pay types 1-3), ALIPAY with Alipay (pay entry 1) scan and swipe.
INSERT IGNORE INTO ms_channel_product (id, pay_channel, pay_type, pay_entry) VALUES
  (8251, 25, 1, 2),
  (8252, 25, 2, 2),
  (8253, 25, 3, 2),
  (8261, 26, 1, 1),
  (8263, 26, 3, 1);
