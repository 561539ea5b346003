/*
 * Boots the Spring application and registers the MyBatis mapper interfaces under the dal package
 * as beans, which lets AppErrorSignDetailMapper be autowired.
 */
package com.zennerix.monitor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.zennerix.monitor.dal")
public class MonitorApplication {

    public static void main(String[] args) {
        SpringApplication.run(MonitorApplication.class, args);
    }
}
