/*
 * Binds the /auto/admin prefix to a REST controller that exposes no endpoints.
 */
package com.template.controller;

import com.template.api.AdminAPI;

import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdminController implements AdminAPI {

}
