package config

/** Init settings a ContentRangeParser may be built from (it does not read them). */
class InitConfig
