/*
 * Wraps one JedisPool built from redis.host and redis.port; each call borrows a connection,
 * selects the requested database, runs one command and hands the connection back when the try
 * block closes.
 */
package com.zennerix.monitor.util.commons;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 按指定数据库读写redis
 */
@Component
public class RedisClientByCode {

    private final JedisPool pool;

    public RedisClientByCode(@Value("${redis.host}") String host, @Value("${redis.port}") int port) {
        pool = new JedisPool(host, port);
    }

    public String get(String key, Integer dbIndex) {
        try (Jedis jedis = pool.getResource()) {
            // Select on every call, since a pooled connection keeps whatever database a previous
            // caller selected.
            jedis.select(dbIndex);
            // Returns null for a missing key.
            return jedis.get(key);
        }
    }

    public void setWithTimeAndDB(String key, String value, Long seconds, Integer dbIndex) {
        try (Jedis jedis = pool.getResource()) {
            jedis.select(dbIndex);
            // setex replaces any existing value and its TTL.
            jedis.setex(key, seconds, value);
        }
    }
}
