CREATE TABLE IF NOT EXISTS app_error_sign_detail (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    ip          VARCHAR(255),
    user_agent  TEXT,
    origin      TEXT,
    sign_stamp  BIGINT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
