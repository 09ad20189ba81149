package gltexture

/** What a shader program draws its external texture onto. */
interface TextureTarget
