/*
 * Holds the game's fixed catalog of element groups and combinable elements in two arrays built by
 * the constructor, plus four prompt strings fetched from Game.getString when the class is first
 * initialized. Callers reach the shared object through getInstance, which creates it on first use
 * and returns the stored object on later calls. All three lookup methods scan the elements array
 * linearly in declaration order. getElementName maps a catalogNumber to the stored name,
 * getElementId maps a name back to its catalogNumber, and getLocalizedName maps a name to the text
 * FontUtils.getText returns for that entry's catalogNumber. Names compare case-sensitively, and
 * the first match in array order wins.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed. All catalog data lives in instance fields filled during
 * construction, so each new ElementCatalog builds both arrays again. The static instance field is
 * what lets code that goes through getInstance share a single copy.
 */
public final class ElementCatalog {

    /**
     * Stays null until the first getInstance call. Static fields initialize in textual order, so
     * this is null before newElementText to tapToSkipText are read.
     */
    private static ElementCatalog instance = null; //singleton pattern

    /**
     * These four prompt strings are static final, so Game.getString runs once for each, in
     * declaration order, when the class is first initialized, and the values are never refreshed
     * afterwards. If any of these calls throws, class initialization fails, and later uses of
     * ElementCatalog, including getInstance, fail as well. Whatever Game.getString returns, null
     * included, is stored without a check.
     */
    public static final String newElementText = Game.getString(367);
    public static final String newElementsText = Game.getString(368);
    /**
     * Each index passed to Game.getString is used as it stands. Changing an index changes which
     * text every reader of the field sees, because the value is fixed at class initialization and
     * never fetched again.
     */
    public static final String tapToContinueText = Game.getString(369);
    public static final String tapToSkipText = Game.getString(370);

    /**
     * A public, non-final array, so any holder of the catalog can replace it or overwrite its
     * entries, and the change is seen by everyone sharing the singleton. The second argument of
     * every element below spells one of the group names listed here, but nothing in this class
     * checks that link. A group name misspelt on an element would therefore go unnoticed here. The
     * colour is stored as text with a 0x prefix, not as an int.
     */
    public BuildingEntry[] groups = new BuildingEntry[]{
            // name, icon path, color, then three layout values
            new BuildingEntry("Fire", "groups/group_fire.png", "0xff0100", 3, 4, 0),
            new BuildingEntry("Water", "groups/group_water.png", "0x0d0bfd", 1, 4, 0),
            new BuildingEntry("Air", "groups/group_air.png", "0x47dfff", 0, 4, 0),
            new BuildingEntry("Earth", "groups/group_terra.png", "0x493a26", 4, 3, 0),
            new BuildingEntry("Civ", "groups/group_civilization.png", "0xfdeb1a", 1, 2, 0),
            new BuildingEntry("Abstract", "groups/group_abstract.png", "0xe6e6e6", 2, 2, 0),
            new BuildingEntry("Animals", "groups/group_animals.png", "0x63a05c", 1, 3, 0),
            new BuildingEntry("Food", "groups/group_food.png", "0xf9d4b1", 3, 2, 0),
            new BuildingEntry("Mystic", "groups/group_horror.png", "0xab0877", 0, 3, 0),
            new BuildingEntry("Human", "groups/group_man.png", "0xf0cb72", 4, 2, 0),
            new BuildingEntry("Flora", "groups/group_plants.png", "0x299f0d", 2, 3, 0),
            new BuildingEntry("Simple", "groups/group_protozoa.png", "0xb986b4", 3, 3, 0),
            new BuildingEntry("Tools", "groups/group_tools.png", "0x737373", 0, 2, 0),
            new BuildingEntry("Vehicle", "groups/group_vehicles.png", "0x939393", 4, 1, 0),
            new BuildingEntry("Hitec", "groups/group_hitec.png", "0xbb0888", 3, 1, 0),
            new BuildingEntry("Kitchen", "groups/group_kitchen.png", "0xf8df9e", 4, 0, 0),
            new BuildingEntry("Professions", "groups/group_professions.png", "0x1ef8f0", 1, 1, 0),
            new BuildingEntry("Science", "groups/group_science.png", "0x922d8d", 2, 1, 0),
            new BuildingEntry("Social", "groups/group_social.png", "0x398c33", 3, 0, 0),
            new BuildingEntry("Zoo", "groups/group_zoo.png", "0x42b194", 0, 1, 0),
            new BuildingEntry("Bar", "groups/group_bar.png", "0x5991d5", 2, 0, 0),
            new BuildingEntry("Evil", "groups/group_evil_dark_chaos.png", "0xa41ba5", 1, 0, 0),
            new BuildingEntry("Good", "groups/group_good_light_order.png", "0xfcf31d", 0, 0, 0),
            new BuildingEntry("Magic", "groups/group_magic.png", "0xefa0ff", 4, 4, 0),
            new BuildingEntry("Races", "groups/group_races.png", "0x8385a7", 1, 0, 1),
            new BuildingEntry("Weapon", "groups/group_weapon_armor.png", "0x7591b1", 0, 0, 1),
    };

    /**
     * The lookups below read only each entry's name and catalogNumber, and each stops at its first
     * hit. If two entries ever share a name or a catalogNumber, the later one can no longer be
     * reached through this class. Entries are not sorted by name, group or number, so any search
     * has to stay linear or build its own index. A new entry can go anywhere in the array, but to
     * be found it needs a non-empty name and a non-negative catalogNumber.
     */
    public CacheEntry[] elements = new CacheEntry[]{
            // name, group, image path, three layout values, id
            new CacheEntry("Blood", "Abstract", "elements/blood.png", 4, 2, 0, 33 ),
            new CacheEntry("Egg", "Abstract", "elements/egg.png", 5, 7, 0, 100 ),
            new CacheEntry("Electricity", "Abstract", "elements/electricity.png",6 , 7, 0, 101 ),
            new CacheEntry("Life", "Abstract", "elements/life.png", 1, 2, 1, 165 ),
            new CacheEntry("Poison", "Abstract", "elements/poison.png", 6, 5, 1, 211 ),
            new CacheEntry("Seeds", "Abstract", "elements/seeds.png", 3, 8, 1, 244 ),
            new CacheEntry("Sex", "Abstract", "elements/sex.png", 4, 8, 1, 245 ),
            new CacheEntry("Air", "Air", "elements/air.png", 1, 0, 0, 6 ),
            new CacheEntry("Ash", "Air", "elements/ash.png", 2, 1, 0, 17 ),
            new CacheEntry("Dust", "Air", "elements/dust.png", 3, 7, 0, 97 ),
            new CacheEntry("Energy", "Abstract", "elements/energy.png", 7, 7, 0, 103 ),
            new CacheEntry("Steam", "Air", "elements/steam.png", 5, 9, 1, 258 ),
            new CacheEntry("Storm", "Air", "elements/storm.png", 1, 0, 2, 262 ),
            new CacheEntry("Animal", "Animals", "elements/animal.png", 5, 0, 0, 27 ),
            new CacheEntry("Bird", "Animals", "elements/bird.png", 3, 2, 0, 31 ),
            new CacheEntry("Dinosaur", "Animals", "elements/dinozaur.png", 6, 6, 0, 87 ),
            new CacheEntry("Fish", "Animals", "elements/fish.png", 5, 8, 0, 115 ),
            new CacheEntry("Livestock", "Animals", "elements/livestock.png", 4, 2, 1, 169 ),
            new CacheEntry("Lizard", "Animals", "elements/lizard.png", 5, 2, 1, 170 ),
            new CacheEntry("Snake", "Animals", "elements/snake.png", 1, 9, 1, 253 ),
            new CacheEntry("Turtle", "Animals", "elements/turtle.png", 7, 1, 2, 284 ),
            new CacheEntry("Whale", "Animals", "elements/whale.png", 4, 3, 2, 303 ),
            new CacheEntry("Arable", "Civ", "elements/arable.png", 1, 1, 0, 111 ),
            new CacheEntry("Book", "Civ", "elements/book.png", 7, 2, 0, 36 ),
            new CacheEntry("Bricks", "Civ", "elements/bricks.png", 1, 3, 0, 40 ),
            new CacheEntry("Cement", "Civ", "elements/cement.png", 1, 4, 0, 50 ),
            new CacheEntry("Ceramics", "Civ", "elements/ceramics.png", 3, 4, 0, 52 ),
            new CacheEntry("Clothing", "Civ", "elements/clothing.png", 0, 5, 0, 63 ),
            new CacheEntry("Concrete", "Civ", "elements/concrete.png", 6, 5, 0, 68 ),
            new CacheEntry("Fabric", "Civ", "elements/fabric.png", 0, 8, 0, 106 ),
            new CacheEntry("Paper", "Civ", "elements/paper.png", 6, 4, 1, 201 ),
            new CacheEntry("Wood", "Civ", "elements/wood.png", 1, 4, 2, 308 ),
            new CacheEntry("Clay", "Earth", "elements/clay.png", 6, 4, 0, 61 ),
            new CacheEntry("Earth", "Earth", "elements/earth.png", 4, 7, 0, 99 ),
            new CacheEntry("Glass", "Earth", "elements/glass.png", 5, 9, 0, 127 ),
            new CacheEntry("Limestone", "Earth", "elements/limestone.png", 3, 2, 1, 168 ),
            new CacheEntry("Manure", "Earth", "elements/manure.png", 7, 2, 1, 176 ),
            new CacheEntry("Metal", "Earth", "elements/metal.png", 3, 3, 1, 181 ),
            new CacheEntry("Sand", "Earth", "elements/sand.png", 6, 7, 1, 237 ),
            new CacheEntry("Stone", "Earth", "elements/stone.png", 0, 0, 2, 261 ),
            new CacheEntry("Coal", "Fire", "elements/coal.png", 2, 5, 0, 64 ),
            new CacheEntry("Fire", "Fire", "elements/fire.png", 3, 8, 0, 112 ),
            new CacheEntry("Lava", "Fire", "elements/lava.png", 7, 1, 1, 163 ),
            new CacheEntry("Saltpetre", "Fire", "elements/saltpetre.png", 5, 7, 1, 235 ),
            new CacheEntry("Sulfur", "Fire", "elements/sulfur.png", 3, 0, 2, 265 ),
            new CacheEntry("Fern", "Flora", "elements/fern.png", 2, 8, 0, 110 ),
            new CacheEntry("Grass", "Flora", "elements/grass.png", 0, 0, 1, 133 ),
            new CacheEntry("Reed", "Flora", "elements/reed.png", 5, 6, 1, 224 ),
            new CacheEntry("Tobacco", "Flora", "elements/tobacco.png", 3, 1, 2, 277 ),
            new CacheEntry("Tree", "Flora", "elements/tree.png", 6, 1, 2, 283 ),
            new CacheEntry("Beer", "Food", "elements/beer.png", 1, 2, 0, 28 ),
            new CacheEntry("Bread", "Food", "elements/bread.png", 0, 3, 0, 39 ),
            new CacheEntry("Cigarette", "Food", "elements/cigarette.png", 5, 4, 0, 59 ),
            new CacheEntry("Dough", "Food", "elements/dough.png", 1, 7, 0, 92 ),
            new CacheEntry("Feather", "Food", "elements/feather.png", 1, 8, 0, 109 ),
            new CacheEntry("Flour", "Food", "elements/flour.png", 6, 8, 0, 116 ),
            new CacheEntry("Meat", "Food", "elements/meat.png", 0, 3, 1, 178 ),
            new CacheEntry("Milk", "Food", "elements/milk.png", 4, 3, 1, 182 ),
            new CacheEntry("Wheat", "Food", "elements/wheat.png", 5, 3, 2, 304 ),
            new CacheEntry("Wool", "Food", "elements/wool.png", 2, 4, 2, 309 ),
            new CacheEntry("Alcoholic", "Human", "elements/alcoholic.png", 3, 0, 0, 9 ),
            new CacheEntry("Assassin", "Human", "elements/assassin.png", 3, 1, 0, 18 ),
            new CacheEntry("Hero", "Human", "elements/hero.png", 4, 0, 1, 143 ),
            new CacheEntry("Human", "Human", "elements/human.png", 6, 0, 1, 146 ),
            new CacheEntry("Hunter", "Human", "elements/hunter.png", 7, 0, 1, 148 ),
            new CacheEntry("Corpse", "Human", "elements/corpse.png", 0, 6, 0, 72 ),
            new CacheEntry("Warrior", "Human", "elements/warrior.png", 7, 2, 2, 298 ),
            new CacheEntry("Dragon", "Mystic", "elements/dragon.png", 2, 7, 0, 93 ),
            new CacheEntry("Ghost", "Mystic", "elements/ghost.png", 3, 9, 0, 124 ),
            new CacheEntry("Ghoul", "Mystic", "elements/ghoul.png", 4, 9, 0, 125 ),
            new CacheEntry("Golem", "Mystic", "elements/golem.png", 7, 9, 0, 132 ),
            new CacheEntry("Phoenix", "Mystic", "elements/phoenix.png", 0, 5, 1, 205 ),
            new CacheEntry("Thunderbird", "Mystic", "elements/thunderbird.png", 2, 1, 2, 276 ),
            new CacheEntry("Treant", "Mystic", "elements/treant.png", 5, 1, 2, 282 ),
            new CacheEntry("Vampire", "Mystic", "elements/vampire.png", 3, 2, 2, 290 ),
            new CacheEntry("Werewolf", "Mystic", "elements/werewolf.png", 3, 3, 2, 302 ),
            new CacheEntry("Zombie", "Mystic", "elements/zombie.png", 5, 4, 2, 313 ),
            new CacheEntry("Bacteria", "Simple", "elements/bacteria.png", 7, 1, 0, 24 ),
            new CacheEntry("Beetle", "Simple", "elements/beetle.png", 2, 2, 0, 30 ),
            new CacheEntry("Butterfly", "Simple", "elements/butterfly.png", 2, 3, 0, 41 ),
            new CacheEntry("Moss", "Simple", "elements/moss.png", 7, 3, 1, 188 ),
            new CacheEntry("Mushroom", "Simple", "elements/mushroom.png", 0, 4, 1, 191 ),
            new CacheEntry("Plankton", "Simple", "elements/plankton.png", 3, 5, 1, 208 ),
            new CacheEntry("Scorpion", "Simple", "elements/scorpion.png", 1, 8, 1, 240 ),
            new CacheEntry("Shells", "Simple", "elements/shell.png", 5, 8, 1, 247 ),
            new CacheEntry("Weeds", "Simple", "elements/weeds.png", 2, 3, 2, 301 ),
            new CacheEntry("Worm", "Simple", "elements/worm.png", 4, 4, 2, 311 ),
            new CacheEntry("Boiler", "Tools", "elements/boiler.png", 6, 2, 0, 35 ),
            new CacheEntry("Firearm", "Tools", "elements/firearm.png", 4, 8, 0, 113 ),
            new CacheEntry("Gunpowder", "Tools", "elements/gunpowder.png", 1, 0, 1, 136 ),
            new CacheEntry("House", "Tools", "elements/house.png", 5, 0, 1, 145 ),
            new CacheEntry("Hut", "Tools", "elements/hut.png", 0, 1, 1, 149 ),
            new CacheEntry("Poisoned weapon", "Tools", "elements/poisoned_weapon.png", 7, 5, 1, 212 ),
            new CacheEntry("Skyscraper", "Tools", "elements/skyscraper.png", 0, 9, 1, 251 ),
            new CacheEntry("Steam-engine", "Tools", "elements/steam_engine.png", 6, 9, 1, 259 ),
            new CacheEntry("Tools", "Tools", "elements/tools.png", 4, 1, 2, 279 ),
            new CacheEntry("Weapon", "Tools", "elements/weapon.png", 1, 3, 2, 300 ),
            new CacheEntry("Boat", "Vehicle", "elements/boat.png", 5, 2, 0, 34 ),
            new CacheEntry("Cart", "Vehicle", "elements/cart.png", 4, 3, 0, 44 ),
            new CacheEntry("Locomotive", "Vehicle", "elements/locomotive.png", 6, 2, 1, 171 ),
            new CacheEntry("Sailing ship", "Vehicle", "elements/sailing_ship.png", 3, 7, 1, 120 ),
            new CacheEntry("Ship", "Vehicle", "elements/ship.png", 6, 8, 1, 248 ),
            new CacheEntry("Steamship", "Vehicle", "elements/steam_ship.png", 7, 9, 1, 260 ),
            new CacheEntry("Team", "Vehicle", "elements/team.png", 0, 1, 2, 54 ),
            new CacheEntry("Wheel", "Vehicle", "elements/wheel.png", 6, 3, 2, 305 ),
            new CacheEntry("Spirit", "Water", "elements/spirit.png", 3, 9, 1, 8 ),
            new CacheEntry("Swamp", "Water", "elements/swamp.png", 6, 0, 2, 269 ),
            new CacheEntry("Vodka", "Water", "elements/vodka.png", 5, 2, 2, 294 ),
            new CacheEntry("Water", "Water", "elements/water.png", 0, 3, 2, 299 ),
            new CacheEntry("Car", "Vehicle", "elements/car.png", 3, 3, 0, 43 ),
            new CacheEntry("Oil", "Fire", "elements/oil.png", 4, 4, 1, 196 ),
            new CacheEntry("Airplane", "Vehicle", "elements/airplane.png", 2, 0, 0, 7 ),
            new CacheEntry("Wizard", "Human", "elements/wizard.png", 0, 4, 2, 307),
            new CacheEntry("Dolphin", "Animals", "elements/dolphin.png", 0, 7, 0, 90),
            new CacheEntry("Demigod", "Human", "elements/demigod.png", 5, 6, 0, 83),
            new CacheEntry("Apple", "Flora", "elements/apple.png", 0, 1, 0, 15),
            new CacheEntry("CD", "Hitec", "elements/cd.png", 7, 3, 0, 48),
            new CacheEntry("Cellphone", "Hitec", "elements/cellphone.png", 0, 4, 0, 49),
            new CacheEntry("Coffee", "Flora", "elements/coffee.png", 3, 5, 0, 65),
            new CacheEntry("Computer", "Hitec", "elements/computer.png", 5, 5, 0, 67),
            new CacheEntry("Cyborg", "Human", "elements/cyborg.png", 2, 6, 0, 76),
            new CacheEntry("Flower", "Flora", "elements/flower.png", 7, 8, 0, 117),
            new CacheEntry("Gold", "Earth", "elements/gold.png", 6, 9, 0, 130),
            new CacheEntry("Internet", "Hitec", "elements/internet.png", 3, 1, 1, 154),
            new CacheEntry("Laser", "Hitec", "elements/laser.png", 6, 1, 1, 162),
            new CacheEntry("Lightbulb", "Hitec", "elements/lightbulb.png", 2, 2, 1, 167),
            new CacheEntry("Nuclear bomb", "Hitec", "elements/nuclear_bomb.png", 2, 4, 1, 194),
            new CacheEntry("Palm", "Flora", "elements/palm.png", 5, 4, 1, 200),
            new CacheEntry("Philosophers stone", "Abstract", "elements/philosophers_stone.png", 7, 4, 1, 203),
            new CacheEntry("Plasma", "Fire", "elements/plasma.png", 4, 5, 1, 209),
            new CacheEntry("Plutonium", "Earth", "elements/plutonium.png", 5, 5, 1, 210),
            new CacheEntry("Quicksilver", "Water", "elements/quicksilver.png", 1, 6, 1, 220),
            new CacheEntry("Radiation", "Air", "elements/radiation.png", 2, 6, 1, 221),
            new CacheEntry("Radiowave", "Air", "elements/radiowave.png", 3, 6, 1, 222),
            new CacheEntry("Rocket", "Hitec", "elements/rocket.png", 0, 7, 1, 228),
            new CacheEntry("Satellite", "Hitec", "elements/satellite.png", 7, 7, 1, 238),
            new CacheEntry("Sun", "Fire", "elements/sun.png", 4, 0, 2, 266),
            new CacheEntry("Sunflower", "Flora", "elements/sunflower.png", 5, 0, 2, 267),
            new CacheEntry("TV", "Hitec", "elements/tv.png", 0, 2, 2, 285),
            new CacheEntry("Void", "Abstract", "elements/void.png", 6, 2, 2, 296),
            new CacheEntry("Alien", "Science", "elements/alien.png", 4, 0, 0, 10),
            new CacheEntry("Antibiotics", "Science", "elements/antibiotics.png", 7, 0, 0, 14),
            new CacheEntry("Debt", "Science", "elements/debt.png", 4, 6, 0, 82),
            new CacheEntry("Mechanism", "Science", "elements/mechanism.png", 1, 3, 1, 179),
            new CacheEntry("Money", "Science", "elements/money.png", 6, 3, 1, 187),
            new CacheEntry("Typewriter", "Science", "elements/typewriter.png", 1, 2, 2, 286),
            new CacheEntry("UFO", "Science", "elements/ufo.png", 2, 2, 2, 287),
            new CacheEntry("Virus", "Science", "elements/virus.png", 4, 2, 2, 293),
            new CacheEntry("Clock", "Science", "elements/clock.png", 7, 4, 0, 62),
            new CacheEntry("Credit card", "Science", "elements/credit_card.png", 1, 6, 0, 73),
            new CacheEntry("Ant", "Zoo", "elements/ant.png", 6, 0, 0, 13),
            new CacheEntry("Cat", "Zoo", "elements/cat.png", 5, 3, 0, 46),
            new CacheEntry("Dog", "Zoo", "elements/dog.png", 7, 6, 0, 89),
            new CacheEntry("Octopus", "Zoo", "elements/octopus.png", 3, 4, 1, 195),
            new CacheEntry("Rat", "Zoo", "elements/rat.png", 4, 6, 1, 223),
            new CacheEntry("Astronaut", "Professions", "elements/astronaut.png", 4, 1, 0, 21),
            new CacheEntry("Hacker", "Professions", "elements/hacker.png", 2, 0, 1, 137),
            new CacheEntry("Journalist", "Professions", "elements/journalist.png", 4, 1, 1, 156),
            new CacheEntry("Knowledge", "Professions", "elements/knowledge.png", 5, 1, 1, 160),
            new CacheEntry("Medicine", "Professions", "elements/medicine.png", 2, 3, 1, 180),
            new CacheEntry("Pirate", "Professions", "elements/pirate.png", 2, 5, 1, 207),
            new CacheEntry("Policeman", "Professions", "elements/policeman.png", 0, 6, 1, 213),
            new CacheEntry("Scientist", "Professions", "elements/scientist.png", 0, 8, 1, 239),
            new CacheEntry("Soldier", "Professions", "elements/soldier.png", 2, 9, 1, 254),
            new CacheEntry("Work", "Professions", "elements/work.png", 3, 4, 2, 310),
            new CacheEntry("Caviar", "Kitchen", "elements/caviar.png", 6, 3, 0, 47),
            new CacheEntry("Cheese", "Kitchen", "elements/cheese.png", 4, 4, 0, 58),
            new CacheEntry("Cookies", "Kitchen", "elements/cookies.png", 7, 5, 0, 71),
            new CacheEntry("Freezer", "Kitchen", "elements/freezer.png", 0, 9, 0, 119),
            new CacheEntry("Ice", "Kitchen", "elements/ice.png", 1, 1, 1, 150),
            new CacheEntry("Ice cream", "Kitchen", "elements/ice_cream.png", 2, 1, 1, 151),
            new CacheEntry("Pie", "Kitchen", "elements/pie.png", 1, 5, 1, 206),
            new CacheEntry("Salt", "Kitchen", "elements/salt.png", 4, 7, 1, 234),
            new CacheEntry("Steak", "Kitchen", "elements/steak.png", 4, 9, 1, 257),
            new CacheEntry("Sugar", "Kitchen", "elements/sugar.png", 2, 0, 2, 264),
            new CacheEntry("Commandments", "Social", "elements/commandments.png", 4, 5, 0, 66),
            new CacheEntry("Death metal", "Social", "elements/death_metal.png", 3, 6, 0, 81),
            new CacheEntry("Fun", "Social", "elements/fun.png", 1, 9, 0, 121),
            new CacheEntry("Games", "Social", "elements/games.png", 2, 9, 0, 122),
            new CacheEntry("Law", "Social", "elements/law.png", 0, 2, 1, 164),
            new CacheEntry("Music", "Social", "elements/music.png", 1, 4, 1, 192),
            new CacheEntry("Religion", "Social", "elements/religion.png", 6, 6, 1, 225),
            new CacheEntry("Rock-n-roll", "Social", "elements/rock_n_roll.png", 7, 6, 1, 227),
            new CacheEntry("Sin", "Social", "elements/sin.png", 7, 8, 1, 250),
            new CacheEntry("Bank", "Social", "elements/bank.png", 0, 2, 0, 25),
            new CacheEntry("Sea", "Water", "elements/sea.png", 2, 8, 1, 242),
            new CacheEntry("Absinthe", "Bar", "elements/absinthe.png", 0, 0, 0, 1),
            new CacheEntry("B52", "Bar", "elements/b_52.png", 5, 1, 0, 23),
            new CacheEntry("Censored", "Bar", "elements/censored.png", 2, 4, 0, 51),
            new CacheEntry("Hangover", "Bar", "elements/hangover.png", 3, 0, 1, 140),
            new CacheEntry("Molotov cocktail", "Bar", "elements/molotov_cocktail.png", 5, 3, 1, 186),
            new CacheEntry("Rum", "Bar", "elements/rum.png", 1, 7, 1, 230),
            new CacheEntry("Russian roulette", "Bar", "elements/russian_roulette.png", 2, 7, 1, 232),
            new CacheEntry("Tavern", "Bar", "elements/tavern.png", 7, 0, 2, 271),
            new CacheEntry("Tequila", "Bar", "elements/tequila.png", 1, 1, 2, 273),
            new CacheEntry("White russian", "Bar", "elements/white_russian.png", 7, 3, 2, 306),
            new CacheEntry("Dwarf", "Races", "elements/dwarf.png", 5, 0, 3, 98),
            new CacheEntry("Drow", "Races", "elements/drow.png", 4, 6, 2, 94),
            new CacheEntry("Elf", "Races", "elements/elf.png", 7, 6, 2, 102),
            new CacheEntry("Goblin", "Races", "elements/goblin.png", 1, 7, 2, 129),
            new CacheEntry("Half-elf", "Races", "elements/half_elf.png", 2, 7, 2, 138),
            new CacheEntry("Orc", "Races", "elements/orc.png", 4, 8, 2, 197),
            new CacheEntry("Modron", "Races", "elements/modron.png", 2, 8, 2, 185),
            new CacheEntry("Duergar", "Races", "elements/duergar.png", 6, 6, 2, 96),
            new CacheEntry("Illithid", "Races", "elements/illithid.png", 5, 7, 2, 152),
            new CacheEntry("Paladin", "Human", "elements/paladin.png", 5, 1, 3, 199),
            new CacheEntry("Priest", "Human", "elements/priest.png", 7, 1, 3, 217),
            new CacheEntry("Rogue", "Human", "elements/rogue.png", 2, 2, 3, 229),
            new CacheEntry("Bard", "Human", "elements/bard.png", 2, 5, 2, 26),
            new CacheEntry("Druid", "Human", "elements/druid.png", 5, 6, 2, 95),
            new CacheEntry("Necromancer", "Human", "elements/necromancer.png", 3, 8, 2, 193),
            new CacheEntry("Axe", "Weapon", "elements/axe.png", 3, 0, 3, 22),
            new CacheEntry("Sword", "Weapon", "elements/sword.png", 5, 2, 3, 270),
            new CacheEntry("Armor", "Weapon", "elements/armor.png", 0, 5, 2, 16),
            new CacheEntry("Bow", "Weapon", "elements/bow.png", 3, 5, 2, 37),
            new CacheEntry("Claws", "Weapon", "elements/claws.png", 6, 5, 2, 60),
            new CacheEntry("Crossbow", "Weapon", "elements/crossbow.png", 0, 6, 2, 74),
            new CacheEntry("Hammer", "Weapon", "elements/hammer.png", 3, 7, 2, 139),
            new CacheEntry("Mace", "Weapon", "elements/mace.png", 0, 8, 2, 174),
            new CacheEntry("Castle", "Tools", "elements/castle.png", 4, 5, 2, 45),
            new CacheEntry("Tower", "Tools", "elements/tower.png", 6, 9, 2, 280),
            new CacheEntry("Chaos", "Evil", "elements/chaos.png", 5, 5, 2, 53),
            new CacheEntry("Darkness", "Evil", "elements/darkness.png", 1, 6, 2, 77),
            new CacheEntry("Death", "Evil", "elements/death.png", 2, 6, 2, 79),
            new CacheEntry("Demon", "Evil", "elements/demon.png", 3, 6, 2, 84),
            new CacheEntry("Shadow", "Evil", "elements/shadow.png", 2, 9, 2, 246),
            new CacheEntry("Underground", "Evil", "elements/underground.png", 7, 9, 2, 288),
            new CacheEntry("Magic", "Magic", "elements/magic.png", 2, 1, 3, 175),
            new CacheEntry("Spellbook", "Magic", "elements/spell_book.png", 4, 2, 3, 256),
            new CacheEntry("Cone of cold", "Magic", "elements/cone_of_cold.png", 7, 5, 2, 69),
            new CacheEntry("Fireball", "Magic", "elements/fireball.png", 0, 7, 2, 114),
            new CacheEntry("Potion", "Magic", "elements/potion.png", 6, 8, 2, 214),
            new CacheEntry("Scroll", "Magic", "elements/scroll.png", 1, 9, 2, 241),
            new CacheEntry("Spell", "Magic", "elements/spell.png", 4, 9, 2, 255),
            new CacheEntry("Wand", "Magic", "elements/wand.png", 1, 0, 3, 297),
            new CacheEntry("Teleport", "Magic", "elements/teleport.png", 5, 9, 2, 272),
            new CacheEntry("Illusion", "Magic", "elements/illusion.png", 6, 7, 2, 153),
            new CacheEntry("Angel", "Good", "elements/angel.png", 7, 4, 2, 12),
            new CacheEntry("Light", "Good", "elements/light.png", 7, 7, 2, 166),
            new CacheEntry("Order", "Good", "elements/order.png", 5, 8, 2, 198),
            new CacheEntry("Resurrection", "Good", "elements/resurrection.png", 0, 9, 2, 226),
            new CacheEntry("Prayer", "Good", "elements/prayer.png", 7, 8, 2, 215),
            new CacheEntry("Healing", "Good", "elements/healing.png", 4, 7, 2, 141),
            new CacheEntry("Astral", "Abstract", "elements/astral.png", 1, 5, 2, 20),
            new CacheEntry("Unicorn", "Animals", "elements/unicorn.png", 0, 0, 3, 289),
            new CacheEntry("Mithril", "Earth", "elements/mithril.png", 1, 8, 2, 183),
            new CacheEntry("Adamantite", "Earth", "elements/adamantite.png", 6, 4, 2, 4 ),
            new CacheEntry("Silver", "Earth", "elements/silver.png", 3, 9, 2, 249 ),
    };

    /**
     * Has no body of its own. The field initializers for groups and elements run as part of this
     * constructor, so every call builds every BuildingEntry and CacheEntry again. The constructor
     * is public, so code elsewhere can create extra instances that share nothing with the one
     * getInstance stores.
     */
    public ElementCatalog() {
    }

    public static ElementCatalog getInstance() {
        // This null check is what makes creation lazy. The first call finds the field at its
        // initial null and builds the catalog; later calls find it set and skip construction.
        if (instance == null)
            instance = new ElementCatalog();
        // Returns the stored object. Because instance is private and assigned only in this method,
        // once set it stays the same object for the rest of the run.
        return instance;
    }

    /**
     * Returns the name of a given element ID, or an empty string if none matches.
     */
    public final String getElementName(int id) {
        // Negative ids are rejected before any scan, so getElementName(-1) returns "" at once.
        // This pairs with getElementId, whose not-found result is -1. As a result,
        // getElementName(getElementId("missing")) yields "" without looping over the array.
        if (id >= 0) {
            // Linear scan in array order, with no index or cache, so each call can visit every
            // entry before giving up.
            for (int i = 0; i < elements.length; i++) {
                // Compares the int argument with each entry's catalogNumber. For an entry whose
                // catalogNumber is 33, getElementName(33) returns that entry's name on the first
                // hit and never looks at later entries.
                if (id == elements[i].catalogNumber) {
                    // Returns the stored name as it is, not the localized text; callers that need
                    // translated text go through getLocalizedName with this name instead.
                    return elements[i].name;
                }
            }
        }
        // Reached for a negative id, or for any non-negative id that no entry carries, and callers
        // cannot tell the two cases apart. Returning "" rather than null means the result can go
        // straight into string code without a null check.
        return "";
    }

    /**
     * Returns the ID of the element with the given name, or -1 if none matches.
     */
    public final int getElementId(String name) {
        // Null and empty names return -1 without scanning. A null argument never reaches
        // name.equals, so it cannot throw here.
        if (name != null && name.length() > 0) {
            // Same linear walk in declaration order as getElementName, so lookup time grows with
            // the size of the elements array.
            for (int i = 0; i < elements.length; i++) {
                // name.equals is exact and case-sensitive: "blood" or "Blood " would not match an
                // entry named "Blood" and would fall through to -1. The call is made on the
                // argument, already known to be non-null, so an entry whose name is null would
                // just compare as unequal.
                if (name.equals(elements[i].name)) {
                    // Returns the first matching entry's catalogNumber. Passing that number back
                    // to getElementName gives the same name, as long as no earlier entry carries
                    // the same catalogNumber.
                    return elements[i].catalogNumber;
                }
            }
        }
        // -1 is the not-found marker. getElementName treats it as invalid because it is negative,
        // so the two methods agree on the absence of a match.
        return -1;
    }

    /**
     * Returns the localized text for the given element name, or the name itself if none is found.
     */
    public final String getLocalizedName(String string) {
        // Defaults the result to the argument, so every path that finds no localized string
        // returns exactly what was passed in, including null and "".
        String text = string;
        // Null or empty input skips the scan and comes back unchanged. So getLocalizedName(null)
        // returns null, unlike getElementName, which never returns null.
        if (string != null && string.length() > 0) {
            // Walks elements in declaration order, like the other lookups, so it finds the same
            // entry for a name that getElementId would.
            for (int i = 0; i < elements.length; i++) {
                // Same exact, case-sensitive match as getElementId. A name with no entry, such as
                // "Unknown", leaves text as "Unknown", and that is what the method returns.
                if (string.equals(elements[i].name)) {
                    // The localized text is keyed by the entry's catalogNumber, the same number
                    // getElementId returns, not by the entry's array index. Reordering the
                    // elements array therefore does not change which text an element gets.
                    int nameId = elements[i].catalogNumber;
                    // FontUtils.getText supplies the text for that number. This method passes it
                    // through untouched apart from the null check below.
                    String loc = FontUtils.getText(nameId);
                    // When FontUtils.getText returns null, the element's own name is kept, so
                    // callers still get readable text.
                    if (loc != null) {
                        // Only a non-null result replaces the default. An empty string from
                        // FontUtils.getText would still replace the name and be returned as "".
                        text = loc;
                    }
                    // Stops at the first matching entry even when no localized text was found, so
                    // a later entry with the same name is never consulted as a fallback.
                    break;
                }
            }
        }
        // Returns either the localized text or the original argument. For "Blood" it returns
        // FontUtils.getText of that entry's catalogNumber when that is non-null, and otherwise
        // "Blood" itself.
        return text;
    }

}
