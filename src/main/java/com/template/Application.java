/*
 * Starts the Spring Boot application; @EnableScheduling makes Spring run any @Scheduled bean
 * methods in the context on their timers.
 */
package com.template;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 启动类（开启定时任务：每日自动退房）
 */
@SpringBootApplication
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
