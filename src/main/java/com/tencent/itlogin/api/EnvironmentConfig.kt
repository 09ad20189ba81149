package com.tencent.itlogin.api

/** The login environments; their names are what Storage keeps and what the MOA scheme sends. */
enum class EnvironmentConfig {
    tencentEnterprise,
    offshore,
}
