/*
 * Reserves the /auto/users-menu URL prefix; the interface declares no operations.
 */
package com.template.api;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/users-menu")
public interface UsersMenuAPI {

}
