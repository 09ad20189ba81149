package app.binding

/** What app/camera/Pipeline binds a surface to, by index. No member of it is read. */
interface BindTarget
