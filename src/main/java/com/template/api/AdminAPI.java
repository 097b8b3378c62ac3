/*
 * Reserves the /auto/admin URL prefix; the interface declares no operations.
 */
package com.template.api;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/admin")
public interface AdminAPI {

}
